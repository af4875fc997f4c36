package jlab.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.VolatileImage;
import java.util.ArrayList;

/**
 * Graphics window to draw using predefined primitives such as {@link DPoint},{@link DString} and {@link DComponent}. 
 * <h1>Draw to the window</h1>
 * To display {@link DComponent} on this {@link DPanel}, {@link #draw(DComponent)} method requires a {@link DComponent} to be passed into. <BR> 
 * <BR> e.g., 
 *  <pre><code> 
 * p=new DPanel();<BR> 
 * p.draw(new DRectangle(10,10)); <BR>
 * p.draw(10,10,new DRectangle(5,5)); <BR>
 * p.draw(new DPoint(10,10),new DRectangle(5,5));<BR>
 * p.draw(new DRectangle(5,5),10,10);<BR>
 * p.draw(new DRectangle(5,5),new DPoint(10,10));<BR>
 * </code></pre>
 * <h1>Remove DComponent from the DPanel </h1>
 * To remove a {@link DComponent} from the {@link DPanel}, you must maintain a reference to the {@link DComponent} which added on {@link DPanel}. For example,
 *<pre><code> 
 *  DPanel win=new DPanel();
 *  win.add(c);
 *  win.remove(c);
 * </code></pre>
 * <h1>Auto Repaint flag</h1>
 * {@link DPanel} provides auto-repaint feature which paints the underlying {@link Graphics} immediately, when {@link #autoRepaint} is true. When it is <i>false</i>, the user has to explicitly call {@link #repaint()} and <i>then</i> paint() method is called to show the drawn shapes. 
 */
public class DPanel extends java.awt.Panel implements MouseListener, MouseMotionListener, KeyListener {
	private static final int PAINT = 0, INVERT = 1;
	public static final int LEFT_CLICK = 1, MIDDLE_CLICK = 2, RIGHT_CLICK = 3;
	private int mode, buttonClicked;
	protected Thread thisThread;
	private ArrayList dList=new ArrayList(); 
	private java.util.Timer timer;
	private java.util.Timer globalTimer;
	private Color backColor, foreColor;
	private Shape clipShape, bgClipShape;
	private boolean autoRepaint=true;
	private DPoint mouse=new DPoint();
	private Image bi,bi2;
	private Graphics2D big;
	private volatile boolean mousePressed, keyPressed;
	private int keyCode;
	private char keyChar;
	private String keyText;
	private Lock mousePressLock,mouseReleaseLock,keyPressLock,keyReleaseLock,buttonPushLock;
	private int width,height;
	private boolean bgQuality=true,fgQuality=true;
	/** Number of global timer ticks */
	private long globalTicks;
	private long localTicks;
	
	
	private void createWindowFrame(int x, int y, int w, int h, String title){ 
		foreColor=Color.black; 
		backColor=Color.white; 
		setForeground(foreColor);
		setBackground(backColor);
				
		paintMode();
				
		requestFocusInWindow();
	}
	
	/**
	 * start the drawing window thread 
	 */
	public final void start(){
		
		// begin() runs after 300 ms on a timer thread, which ends once begin() returns.
		java.util.Timer t=new java.util.Timer();
		t.schedule(new java.util.TimerTask(){
			public void run(){
				start1();
				t.cancel();
			}
		}, 300); // delayed start
	}
	
	private void start1(){
		begin();
	}
	
	/**
	 * stop the drawing window thread 
	 */
	public final void stop(){
		
		// Only clears the thread field and calls onStopped; timers keep running.
		thisThread = null;
		onStopped();
	}
	
	public final DPoint getCenter(){
		Rectangle2D r=getBounds();
		// Center in panel coordinates, e.g. (200,150) for a 400x300 panel.
		return new DPoint(r.getWidth()/2, r.getHeight()/2);
	}
	
	public final DRectangle getBounds2D(){
		return new DRectangle(getWidth(), getHeight());
	}
	
	/**the color setting */
	public final Color getForeground(){
		return foreColor;
	}
	public final Color getBackground(){
		return backColor;
	}
	
	
	public final void setForeground(Color c){
		foreColor=c;
		// Before the panel is displayable, only the AWT component color is set.
		if(isDisplayable())
			graphics().setColor(c);
		else
			super.setForeground(c);
	}
	public final void setBackground(Color c){
		backColor=c;
		if(isDisplayable()){
			// In invert mode the XOR color is the background, so invert mode is re-entered to pick
			// up the new color before clearing.
			if(mode==INVERT)
				invertMode();
			graphics().setBackground(backColor);
			// Clearing wipes everything drawn on the background image; the component list is
			// untouched.
			graphics().clearRect(0,0,width,height);
			repaintIfAuto();
		}else
			super.setBackground(c);
	}
	
	public final void clearBackground(Color bgColor){
		setBackground(bgColor);
	}
	
	public final void clearBackground(){
		setBackground(backColor);
	}
	
	public final void setBackground(DImage img){
		setSize(img.getWidth(),img.getHeight());
		setBackground(img,0,0);
	}
	public final void setBackground(DImage img, double x, double y){
		draw(x,y,img);
		repaintIfAuto();
	}
	
	public final void setClip(DComponent obj){
		// clipShape limits the component list when painting; bgClipShape limits drawing onto the
		// background image.
		if(obj!=null) clipShape=(new DArea(obj)).component;
		else clipShape=null;
		
		repaintIfAuto();
	}
	
	public final void setBackgroundClip(DComponent obj){
		if(obj!=null) bgClipShape=(new DArea(obj)).component;
		else bgClipShape=null;
		// Applied at once to the current background graphics; new buffers pick it up in
		// createOffscreenBuffers.
		graphics().setClip(bgClipShape);
		repaintIfAuto();
	}
	
	public final void paintMode(){
		mode=PAINT;
		graphics().setPaintMode();
	}
	
	public final void invertMode(){
		mode=INVERT;
		graphics().setXORMode(backColor);
	}
	
	public final void setSize(int w, int h){
		super.setSize(w,h);
		createOffscreenBuffers(w,h);
		// paint compares the component size with these values to detect a resize.
		width=w;
		height=h;
	}
	
	
	
	
	public final void draw(String s, double size, double x, double y){
		draw(new DString(s,size),x,y);
	}
	
	public final void draw(DPoint p, DComponent d){
		draw(p.getX_d(),p.getY_d(),d);
	}
	
	public final void draw(double x, double y, DComponent d){
		// The x,y-first overloads position with moveTo and the component-first ones with
		// setCenter. The component itself is moved.
		d.moveTo(x,y);
		draw(d);
	}
	
	public final void draw(DComponent d, double x, double y){
		draw(d,new DPoint(x,y));
	}
	
	public final void draw(DComponent d, DPoint c){
		d.setCenter(c);
		draw(d);
	}
	
	public final void draw(DComponent d){
		// Drawing paints once onto the background image. The component is not put in the list, so
		// it cannot later be removed, hit-tested or clicked; use add for that.
		d.drawOn(graphics());
		repaintIfAuto();
	}
	
	public final void setAutoRepaint(boolean enable){
		autoRepaint=enable;
		repaintIfAuto();
	}
	
	public final boolean isAutoRepaint(){ return autoRepaint;}
	private void repaintIfAuto(){
		if(autoRepaint) repaint();
	}
	
	
	/**
	 * Clears the background and removes all components from this panel.
	 */
	public final synchronized void clear(){
		clearBackground();
		dList.clear();
		removeAll();
		repaintIfAuto();
	}
	
	/**
	 * Removes all DComponents from this panel.
	 */
	public final synchronized void clearDComponents(){
		dList.clear();
		repaintIfAuto();
	}
	
	/**
	 * Put this {@link DComponent} at the end of the list of graphics objects,
	 * so it is drawn on top of the others.
	 * 
	 * @param d DComponent to be moved.
	 */
	public final synchronized void moveToFront(DComponent d) {
		// If d was not in the list, this adds it without setting its owner window.
		dList.remove(d);
		dList.add(d);
		repaintIfAuto();
	}

	/**
	 * Put this {@link DComponent} at the start of the list of graphics objects,
	 * so it is drawn behind the others.
	 * 
	 * @param d DComponent to be moved.
	 */
	public final synchronized void moveToBack(DComponent d) {
		dList.remove(d);
		dList.add(0, d);
		repaintIfAuto();
	}
	
	
	/**
	 * Removes DComponent d if it is contained in this panel.
	 * 
	 * @param d DComponent to remove.
	 */
	public final synchronized void remove(DComponent d) {
		dList.remove(d);
		repaintIfAuto();
	}
	
	public final void add(DPoint p, DComponent d){
		add(p.getX_d(),p.getY_d(),d);
	}
	
	public final void add(double x, double y, DComponent d){
		// The positioned add overloads skip the auto-repaint and then move the component, so
		// nothing repaints here even when auto-repaint is on.
		add(d,false);
		d.moveTo(x,y);
	}
	
	public final void add(DComponent d, double x, double y){
		add(d,new DPoint(x,y));
	}
	
	public final void add(DComponent d,DPoint c){
		add(d,false);
		d.setCenter(c);
	}
	
	public final void add(DComponent d){
		add(d,true);
	}
	
	private synchronized void add(DComponent d, boolean repaintIfAuto){
		// Duplicates are kept; remove(d) drops only the first occurrence.
		dList.add(d);
		d.setOwnerWindow(this);
		if(repaintIfAuto) repaintIfAuto();
	}

	public final synchronized Object[] toArray() { return dList.toArray();}
	
	public final synchronized int getDComponentCount(){ return dList.size(); }
	
	/**
	 * Start a global timer which invokes
	 * {@link DComponent#onGlobalTimerTicked(long)} on every component and
	 * {@link #onGlobalTimerTicked(long)} on this panel.
	 * 
	 * @param millis
	 *            Time interval in milliseconds.
	 */
	public final void startGlobalTimer(int millis) {
		// Restarting cancels any running timer; a non-positive interval only stops it.
		stopGlobalTimer();
		
		if(millis>0){
			globalTimer=new java.util.Timer();
			globalTicks = 1;
			globalTimer.schedule(new java.util.TimerTask(){
				public void run(){
					{
						if(dList!=null && !dList.isEmpty()){
							// Runs on the timer thread over a snapshot. Components get each tick
							// before the panel, and ticks start at 1.
							Object[] clone=toArray();
							for (int i = 0; i < clone.length; i++)
								((DComponent) clone[i]).onGlobalTimerTicked(globalTicks);
								
						}
						onGlobalTimerTicked(globalTicks);
						globalTicks++;
					}
				}
			}, millis, millis);
		}
	}
	
	/** stop global timer */
	public final void stopGlobalTimer(){
		if(globalTimer!=null){
			globalTimer.cancel();
			globalTimer=null;
		}
	}
	
	/**
	 * Start a timer that only invokes {@link #onTimerTicked(long)}. 
	 * A previously started timer is shut down first.
	 * Cancel it by {@link #stopTimer()}
	 * @param millis Time interval in milliseconds.
	 * @see #stopTimer() 
	 */
	public final void startTimer(int millis) {
		stopTimer();
	
		if(millis>0){
			timer=new java.util.Timer();
			localTicks = 1;
			timer.schedule(new java.util.TimerTask(){
				public void run(){
					// Post-increment passes 1 on the first tick.
					onTimerTicked(localTicks++);
				}
			}, millis, millis);
		}
	}
	
	/**Cancel local timer*/
	public final void stopTimer(){
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	
	public final DComponent getHit(DPoint p){ return getHit(p.getX_d(),p.getY_d());}
	public final DComponent getHit(double hx, double hy){
		return getHit(new Point2D.Double(hx,hy));
	}
	public final DComponent getHit(Point2D p){
		if (dList!=null && !dList.isEmpty()) {
			Object[] clone=toArray();
			// Searched from back to front, so the topmost match wins; null when nothing contains
			// the point. Visibility is not checked here.
			for (int i = clone.length - 1; i >= 0; i--) { //inverse order to contain front-most object first 
				DComponent obj=(DComponent)clone[i];
				if(obj.contains(p))
					return obj;
			}
		}
		return null;
	}
	
	public final DComponent getHit(DComponent target){
		DRectangle r=target.getBounds();
		if (dList!=null && !dList.isEmpty()) {
			Object[] clone=toArray();
			for (int i = clone.length - 1; i >= 0; i--) { //inverse order to contain front-most object first 
				DComponent obj=(DComponent)clone[i];
				// Matches the frontmost visible component whose center lies inside the target's
				// bounds.
				if(obj.isVisible() && r.contains(obj.getCenter()))
					return obj;
			}
		}
		return null;
	}
	
	//--------  events -------
	final void onLocalMouseClicked(DPoint m){
		if (dList!=null && !dList.isEmpty()) {
			Object[] clone=toArray();
			for (int i = clone.length - 1; i >= 0; i--) { //inverse order to contain front-most object first 
				DComponent obj=(DComponent)clone[i];
				// Only the frontmost visible, click-enabled component under the point gets the
				// click. The point callback below runs whether or not one was hit.
				if(obj!=null && obj.isClickEnabled() && obj.isVisible() && obj.contains(m)){
					obj.onMouseClicked(m);
					onMouseClicked(obj); // this indicates which shape object is clicked
					break; // only one found is okay
				}
			}
		}
		
		onMouseClicked(m);
	}
	//------
	/**
	 * Drawing task of this panel. Runs on a new thread at the first paint and
	 * is also called by {@link #start()}. Override it to draw or animate.
	 */
	protected void begin(){
		// create a drawing tasks or animation here.
		//e.g., draw(new DRectangle(10,10));
	}
	
	protected void onInitialized(){
		// nothing
	}
	
	protected void  onDestroyed(){
		// nothing
	}
	
	protected void onStarted(){
		// nothing
	}
	
	protected void  onStopped(){
		// nothing
	}
	
	protected void  onMouseClicked(DComponent obj){
		// nothing
	}
	protected void  onMouseClicked(DPoint p){
		// nothing
	}
	protected void  onButtonPushed(DButton bt){
		// nothing
	}
	protected void  onMousePressed(DPoint p){
		// nothing
	}
	protected void  onMouseReleased(DPoint p){
		// nothing
	}
	protected void  onMouseDragged(DPoint p){
		// nothing
	}        
	protected void  onMouseExited(DPoint p){
		// nothing
	}        
	protected void  onMouseEntered(DPoint p){
		// nothing
	}        
	protected void  onMouseMoved(DPoint p){
		// nothing
	}        
	
	protected void  onKeyTyped(char keyChar, int keyCode){
		// nothing
	}	
	protected void  onResized(){
		// nothing
	}
	protected void  onGlobalTimerTicked(long ticks){
		// nothing
	}
	protected void  onTimerTicked(long ticks){
		// nothing
	}
		
	//----------
	public final void mark(DPoint p){mark(p.getX_d(),p.getY_d());}
	public final void mark(double x, double y){
		 // A cross 20 pixels wide and high centered on (x,y), drawn onto the background.
		 draw(new DLine(x-10,y,x+10,y));
		 draw(new DLine(x,y-10,x,y+10));
	}
	
	
	private static int round(double v){ return (int)Math.round(v);}
	
	private boolean isEventListenersEnabled = false;
		
	/**
	 * Whether to register the listeners to receive and process events from mouse / keyboard.
	 * @param enable Enable the listeners when true, otherwise disable them.  
	 */ 
	public void setEventListenersEnabled(boolean enable) {
		// Existing listeners are removed first so they are never registered twice. The flag is
		// this panel's own.
		if (isEventListenersEnabled) removeEventHandlers();
		if (enable) addEventHandlers();
		isEventListenersEnabled = enable;
	}
	
	/**
	 * Indicate whether listeners are enabled to receive and process events from mouse / keyboard.
	 * @return True if listeners are enabled, otherwise false.
	 */
	public boolean isEventListenersEnabled() {
		return isEventListenersEnabled;
	}
	
	private void addEventHandlers() {
		setMouseEvents(true);
		setKeyEvents(true);
		buttonPushLock=new Lock();
	}
	private void removeEventHandlers() {
		setMouseEvents(false);
		setKeyEvents(false);
		buttonPushLock = null;
	}
	
	private void setMouseEvents(boolean enable) {
		if (enable) {
			addMouseListener(this);
			addMouseMotionListener(this);
			mousePressLock=new Lock();
			mouseReleaseLock=new Lock();			
		} else {
			removeMouseListener(this);
			removeMouseMotionListener(this);
			mousePressLock = null;
			mouseReleaseLock= null;
		}
	}
	
	void setKeyEvents(boolean enable) {
		if (enable) {
			addKeyListener(this);
			keyPressLock=new Lock();
			keyReleaseLock=new Lock();
		} else {
			removeKeyListener(this);
			keyPressLock = null;
			keyReleaseLock = null;
		}
	}
	
	/**
	 * Returns the current position of the mouse relative to this window 
	 */
	public final DPoint getMouse(){ return new DPoint(mouse);}	
	
	/**
	 * Wait for the next mouse press and release; return the coordinates of the release
	 */
	public final DPoint waitForMouseClicked(){
		waitForMousePressed();
		return waitForMouseReleased();
	}
	
	/**
	 * Wait for the next pressed mouse event; return the coordinates of the arrived mouse event
	 */
	public final DPoint waitForMousePressed(){
		// Waiting enables the listeners if needed and returns at once if a press is already
		// recorded. This blocks the calling thread, so it must not run on the AWT event thread,
		// where the release comes from.
		if(mousePressLock==null) setEventListenersEnabled(true);
		// The flag is checked under the lock that the press is signalled under.
		synchronized(mousePressLock){
			if (!mousePressed) 
				mousePressLock.hold();
		}
		return getMouse();
	}
	
	
	/**
	 * Wait for the next released mouse event; return the coordinates of the arrived mouse event
	 */
	public final DPoint waitForMouseReleased(){
		if(mouseReleaseLock==null) setEventListenersEnabled(true);
		// Blocks only while a press is outstanding.
		synchronized(mouseReleaseLock){
			if (mousePressed) 
				mouseReleaseLock.hold();
		}
		return getMouse();
	}
	
	/**
	 * Returns the mouse button of the last mouse event
	 **/
	public int getButton(){ return buttonClicked;};
		
	/**
	 * Returns the current status of mouse button press state.
	 */
	public final boolean mousePressed(){ return mousePressed;}
	
	
	public final void mousePressed(MouseEvent e){
		buttonClicked=e.getButton();
		mouse.moveTo(e.getX(),e.getY());
		signalMousePress();
			
		onMousePressed(new DPoint(e.getPoint()));
	}
	
	
	public final void mouseReleased(MouseEvent e){
		// A release without a recorded press is ignored.
		if (mousePressed==false) return;
                
		buttonClicked=e.getButton();
		mouse.moveTo(e.getX(),e.getY());
		signalMouseRelease();
		
		onMouseReleased(new DPoint(e.getPoint()));
	}
	
	public final void mouseDragged(MouseEvent e){
		if(!mousePressed) return;
		
		buttonClicked=e.getButton();
		mouse.moveTo(e.getX(),e.getY());
		onMouseDragged(new DPoint(e.getPoint()));
	}
	
	public final void mouseMoved(MouseEvent e){
		if(mousePressed) return;
		
		buttonClicked=e.getButton();
		mouse.moveTo(e.getX(),e.getY());
		onMouseMoved(new DPoint(e.getPoint()));
	}
	
	public final void mouseEntered(MouseEvent e){
		buttonClicked=e.getButton();
		mouse.moveTo(e.getX(),e.getY());
		onMouseEntered(new DPoint(e.getPoint()));
	}
	
	public final void mouseExited(MouseEvent e){
		buttonClicked=e.getButton();
		mouse.moveTo(e.getX(),e.getY());
		onMouseExited(new DPoint(e.getPoint()));
	}
	
	public final void mouseClicked(MouseEvent e){ 
		buttonClicked=e.getButton();
		requestFocusInWindow();
		mouse.moveTo(e.getX(),e.getY());
		
		// A click also counts as a release, so the next waitForMousePressed blocks again.
		signalMouseRelease();
		
		onLocalMouseClicked(new DPoint(e.getPoint()));
	}
	
	private void signalMousePress(){
		synchronized(mousePressLock){
			boolean wasMousePressed = mousePressed;
			// Waiters are woken only on the change from released to pressed.
			mousePressed = true;  // make sure that "pressed" is be true after a "click"
			if (!wasMousePressed) mousePressLock.release();
		}
	}
	
	private void signalMouseRelease(){
		synchronized(mouseReleaseLock){
			boolean wasMousePressed = mousePressed;
			mousePressed = false;  // make sure that "mousePressed" is be false after a "click"
			if (wasMousePressed) mouseReleaseLock.release();
		}
	}
	
	/**
	 * Wait for the next key press event and return the typed key character
	 */
	public final int waitForKeyTyped() {
		// The key character is widened to int.
		return waitForKeyPressed();
	}		
	
	/**
	 * Wait for the next key press event and return the typed key character
	 */
	private final char waitForKeyPressed() {
		if(keyPressLock==null) setEventListenersEnabled(true);
		// Returns at once if a key press not yet taken has been recorded.
		synchronized(keyPressLock){
			if (!keyPressed) 
				keyPressLock.hold();
			keyPressed = false;  // taken: the next call waits for a new press, even while this key is down
		}
		return keyChar;
	}
	
	public final void keyPressed(KeyEvent e) {setKeyCodeKeyChar(e); signalKeyPress(); onKeyTyped(keyChar,keyCode);}
	public final void keyReleased(KeyEvent e) {keyPressed = false;}
	public final void keyTyped(KeyEvent e) {}
	
	
	private void setKeyCodeKeyChar(KeyEvent e) {
		keyCode = e.getKeyCode();
		keyChar = e.getKeyChar();
	}
	

	private void signalKeyPress() {
		 synchronized(keyPressLock){
			 boolean wasKeyPressed = keyPressed;
			 keyPressed = true;
			 if (!wasKeyPressed) keyPressLock.release();
		 }
	}
	
	
	/**
	 * @return Offscreen background graphics, creating the buffers if needed.
	 */
	synchronized Graphics2D graphics() {
		// Drawing before the first paint creates buffers at the current component size.
		if (bi== null) createOffscreenBuffers(getWidth(),getHeight());
		return big;
	}
	
	/**
	 * Paints without clearing the component first.
	 */
	public void update(Graphics g) {
		// Skips the default clear; the buffered image covers the area, so clearing first would
		// only flicker.
		paint(g);
	}
	
	/**
	 * Exports the view through the FreeHEP export dialog, if the FreeHEP packages are available.
	 */
	public void exportGraphics() {
		try {
			Graphics g = getGraphics();
			
			// Reflection keeps FreeHEP optional; a missing class prints the message, and any other
			// failure its own trace.
			Class[] c={Graphics.class};
			Object[] a={g};
			Object vg=Util.invokeClassMethod("org.freehep.graphics2d.VectorGraphics", "create", c, a);
			
			print((Graphics)vg);
			
			Object dialog = Class.forName("org.freehep.util.export.ExportDialog").newInstance();
			Class[] cargs = {java.awt.Component.class,("").getClass(),
							 java.awt.Component.class, ("").getClass()};
			Object[] args={this, "Export view as ...", this, "export"};
			Util.invokeObjectMethod(dialog, "showExportDialog", cargs, args);
			
		} catch (ClassNotFoundException e) {
			System.err.println("org.freehep.* packages are not installed");
			System.err.println("download and unzip all *.jar to jre/lib/ext folder");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** 
	* Draws this window's graphics onto a Graphics object
	*/
	public void print(Graphics g) {
		Graphics2D g2=(Graphics2D)g;
		// The background image is drawn first, then the component list in list order, so later
		// entries appear in front. The clip is set afterwards, so it limits only the components.
		g2.drawImage(bi, 0, 0, backColor, null);
		
		if(clipShape!=null) g2.setClip(clipShape);
		
		// Iterates a snapshot, so list changes made during painting do not affect this pass.
		Object[] clone=toArray();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		fgQuality? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		for (int i = 0; i < clone.length; i++) {
			DComponent obj=(DComponent)clone[i];
			obj.drawOn(g2);
		}
	}
	
	/** True until the first paint has started the {@link #begin()} thread. */
	private boolean firstPaint = true;
	/**
	* Resizes the buffers if needed and draws this window's graphics through the volatile buffer.
	*/
	public synchronized void paint(Graphics g) {
		// The first paint runs begin() on its own thread so paint can return; paint is
		// synchronized, so this happens once.
		if (firstPaint) {
		  firstPaint = false;
		  createWindowFrame(0, 0, getWidth(), getHeight(), null);
		  (new Thread() {
			public void run() {
			  begin();
			}
		  }).start();
		}
		
		Graphics2D g2=(Graphics2D)g;
		boolean resize = false;
		int cw=getWidth();
		int ch=getHeight();
		// onResized runs only when the size differs from the last recorded width and height, not
		// when buffers are merely created at the same size.
		if (bi==null || cw!=width || ch!=height) {
			resize = cw!=width || ch!=height;
			
			setSize(cw,ch); //also super.setSize(cw, ch) is called
			
		}
		
		if(bi!=null) {
			
			paint2Buffer(g2);
		}
		
		if (resize) {
			onResized();
			
		}
		super.paint(g);
	}
	
	
	private void paint2Buffer(Graphics g){
	  try {
		// Repeats the render while the volatile image reports lost contents; validation first
		// replaces it if it no longer fits the device.
		do{
		  resetRestoreVolatileImages();
		  Graphics2D big2=((VolatileImage)bi2).createGraphics();
		  print(big2);
		  g.drawImage(bi2, 0, 0, this);
		  big2.dispose();
		  
		} while(((VolatileImage)bi2).contentsLost());
	  } catch (Exception e) {
		System.out.println("Exception during paint: " + e);
	  }
	}
	
	
	private void resetRestoreVolatileImages() {
			
		GraphicsConfiguration gc=getGraphicsConfiguration();
		
		
		int valCode=((VolatileImage)bi2).validate(gc);
				
		// This means the device doesn't match up
		// anymore, so throw away the image and make a new one
		if (valCode==VolatileImage.IMAGE_INCOMPATIBLE) {
		   bi2=createVolatileImage(width,height);
		}
	}
	
	private void createOffscreenBuffers(int w, int h){
		// The background image never shrinks: each side keeps the larger of the old and the
		// requested size, so a 400x300 image resized to 200x500 becomes 400x500 and drawings
		// outside a smaller view survive a later enlargement. The volatile image uses exactly w by
		// h.
		int bgWidth=bi==null?w:Math.max( bi.getWidth(null), w);
		int bgHeight=bi==null?h:Math.max( bi.getHeight(null), h);
		bi2 = createImage(bgWidth,bgHeight);
		Graphics2D big2=(Graphics2D)bi2.getGraphics();
		if(bgClipShape!=null) big2.setClip(bgClipShape);
		big2.setBackground(backColor);
		big2.clearRect(0,0,bgWidth,bgHeight);
		 //Print the original image there.
	   if(bi!=null){
		   // The old background is copied into the new one before the swap, so drawings persist
		   // across resizes.
		   big2.drawImage(bi,0,0,null);
	   }
	   
	   // Order matters here: bi2 briefly holds the new background, then becomes the volatile image
	   // used by paint2Buffer.
	   bi=bi2;
	   big=big2;
	   bi2=createVolatileImage(w,h);
	   setHighQuality(bgQuality,fgQuality);
	}
	
	
	/**
	 * Snapshot (buffered) image of this window  
	 * @return the window image
	 */
	public synchronized DImage getWindowImage(){
		// Renders the current view into the volatile image, then copies it at scale 1.
		paint2Buffer(bi2.getGraphics());
		return DImage.createSmoothScaledImage(bi2,1,1);
	}
	
	
	/**
	* Bitmap of the window image
	*/
	public int[][][] getBitmap(){
		return getWindowImage().getBitmap();
	}
	
	/**
	* Draws the given bitmap onto the background
	*/
	public void setBitmap(int[][][] bm){
		// bm[0].length and bm[0][0].length give the image size, e.g. an int[3][640][480] yields
		// new DImage(640, 480). bm must have at least one element.
		DImage img=new DImage(bm[0].length, bm[0][0].length);
		img.setBitmap(bm);
		draw(img);
	}
	
	public final void setHighQuality(boolean bg, boolean fg){
		// Only the bg flag is applied here, to the background graphics; print uses fgQuality for
		// components. Both are kept for print and for buffers made later.
		if (bi != null)
			big.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
			bg? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
		bgQuality = bg;
		fgQuality = fg;
	}
	
	/** 
	 * Get a shallow copy (element references are not cloned) of the internal list  
	 * in this DPanel. 
	 * @return a copy of the internal ArrayList of DComponents
	 */
	public ArrayList cloneDComponentList(){
		ArrayList a=null;
		try{
			a=(ArrayList)dList.clone();
		}catch (Exception e){
			a=new ArrayList();
		}
		return a;
	}
	
	class Lock {
	 private boolean isLocked = false;
		
	 public Lock(){};
	 /**
	  * Waits until release is called or the thread is interrupted. A release with no waiter is not
	  * remembered.
	  */
	 public synchronized void hold() { 
		isLocked = true;
		try {   wait();  } 
		catch (InterruptedException e) {}
		isLocked = false;   
	 }
	 
	 public synchronized void release() {
		notifyAll( );
	 }
			 
	 public boolean isLocked() {            
		return isLocked;
	 }
	}

	

	
}
