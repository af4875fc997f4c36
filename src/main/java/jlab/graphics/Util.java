package jlab.graphics;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.MemoryImageSource;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Mainly for JLab users, provides functions about simple I/O, file, and compatibility.
 */
public final class Util
{
  /**
   * Returned by the option dialogs when the window is closed without a choice. It is the same
   * value as JOptionPane.CLOSED_OPTION.
   */
  public static final int CLOSED_OPTION = -1;  

  /**
   * Modes for openFilePrintStream. Any other value makes it return null without touching the file.
   */
  public static final int WRITE = 2;
  public static final int APPEND = 3;

  private static final String JLAB_TITLE = "JLab";

  static final AffineTransform IDENTITY = new AffineTransform();

  private Util() {}

  // ******************** numeric functions ********************

  /** Returns a random number from 0 to <code>n-1</code>.  */
  public static int random(int n) {
    // The product lies in [0, n) and the cast truncates, so n=6 yields 0 to 5.
    return (int)(Math.random() * n);
  }

  /** Returns a random number from 0.0 (inclusive) to <code>n</code> (exclusive).  */
  public static double random(double n) {
    return Math.random() * n;
  }

  /** Returns a random number from <code>n0</code> to <code>n1</code> (both inclusive).  */
  public static int random(int n0, int n1) {
    // The span n1-n0+1 counts both ends. With n0=3 and n1=5, Math.random()*3 lies in [0,3),
    // truncates to 0..2, and adding 3 gives 3..5.
    return (int)(Math.random() * (n1 - n0 + 1)) + n0;
  }

  /** Returns a random number from <code>n0</code> (inclusive) to <code>n1</code> (exclusive).  */
  public static double random(double n0, double n1) {
    return Math.random() * (n1 - n0) + n0;
  }

  // ******************** graphical functions ********************
  
  /** Returns a random color. */
  public static Color getRandomColor() {
    // Each component is 0 to 255, the range this Color constructor accepts.
    return new Color(random(256), random(256), random(256));
  }

  /**
   * Sleeps for the indicated number of milliseconds. 
   * An alias to <code>Thread.sleep()</code>.
   */
  public static void sleep(long t) {
    try {
      // An interrupt ends the sleep early and is swallowed, so the caller cannot tell a short
      // sleep from a full one.
      Thread.sleep(t);
    }
    catch(InterruptedException e) {}
  }
    
  /** Emits a 'beep' from the computer. */
  public static void beep() {
      Toolkit.getDefaultToolkit().beep();
  }


  /**
   * Calls the method after a delay of <code>t/1000</code> seconds.
   */
  public static void delayCall(long t, final Object target, final String methodName) {
    // Each call creates its own Timer, which ends after the call. The target method must be public
    // and take no arguments.
    Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
	// A missing method is ignored silently, so a misspelled name does nothing.
	try {
	  Util.methodInvoke(target, methodName);
	}
	catch(NoSuchMethodException e) {
	}
	timer.cancel();
      }
    }, t);						     
  }

  // ******************** object model related functions ********************

   static void methodInvoke(Object target, String methodName)
    throws NoSuchMethodException {
    methodInvoke(target, methodName, null, null);
  }

   static void methodInvoke(Object target, String methodName, int arg) 
    throws NoSuchMethodException {
    // Integer.TYPE matches only a parameter declared as primitive int, not Integer. The other
    // primitive overloads work the same way.
    methodInvoke(target, methodName, Integer.TYPE, new Integer(arg));
  }

   static void methodInvoke(Object target, String methodName, long arg)
     throws NoSuchMethodException {
    methodInvoke(target, methodName, Long.TYPE, new Long(arg));    
  }

   static void methodInvoke(Object target, String methodName, float arg) 
    throws NoSuchMethodException {
    methodInvoke(target, methodName, Float.TYPE, new Float(arg));    
  }

   static void methodInvoke(Object target, String methodName, double arg) 
    throws NoSuchMethodException {
    methodInvoke(target, methodName, Double.TYPE, new Double(arg));    
  }

   static void methodInvoke(Object target, String methodName, Object arg) 
    throws NoSuchMethodException {
    // Lookup uses the argument's exact runtime class, so a method whose parameter is a supertype
    // or interface of it is not found. A null argument looks for a no-argument method instead.
    methodInvoke(target, methodName, arg==null ? null : arg.getClass(), arg);    
  }

   /**
    * Returns true only when the method ran to completion. Access failures and exceptions thrown by
    * the method are printed and give false. An absent method throws NoSuchMethodException.
    */
   static boolean methodInvoke(Object target, String methodName, Class argClass, Object arg) 
    throws NoSuchMethodException
  {
     Class c = target.getClass();
     Class[] parameters;
     if(argClass == null) {
       parameters = new Class[0];
     }
     else {
       parameters = new Class[] { argClass };
     }
     boolean success = false;
    try {
      // getMethod sees only public methods, inherited ones included.
      Method method = c.getMethod(methodName, parameters);
      Object[] arguments;
      if(arg == null) {
	arguments = new Object[0];
      }
      else {
	arguments = new Object[1];
	arguments[0] = arg;
      }
      method.invoke(target, arguments);
      success = true;
    }
    catch(IllegalAccessException e) {
	e.printStackTrace();
    }
    catch(InvocationTargetException e) {
	e.printStackTrace();
    }
     return success;
   }

  /**
   * Invokes the specified class method.
   * @param target the target object of which the method will be called.
   * @param methodName the name of the method to invoke.
   * @param argTypes an array of references to <code>Class</code> objects. This is an array of parameters of the method to invoke.
   * @param argList an array of objects, i.e. the methods parameters.
   * @return the return value of the method.
   *
   */
  public static Object invokeObjectMethod(Object target,
    String methodName, Class[] argTypes, Object[] argList) 
    throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
  {
    Class c = target.getClass();
    // getDeclaredMethod finds only methods declared by the runtime class itself, not inherited
    // ones.
    Method theMethod = c.getDeclaredMethod(methodName, argTypes);
    return theMethod.invoke(target, argList);
  }


  /**
   * Invokes the specified static method of the specified class.
   * @param className the name of the class from which the method should be invoked.
   * @param methodName the name of the method to invoke.
   * @param argTypes an array of references to <code>Class</code> objects. This is an array of parameters of the method to invoke.
   * @param argList an array of objects, i.e. the methods parameters.
   * @return the return value of the method.
   *
   */
  public static Object invokeClassMethod(String className, 
    String methodName, Class[] argTypes, Object[] argList) 
    throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException
  {
    Method theMethod = Class.forName(className).getDeclaredMethod(methodName, argTypes);
    // The null target means the method must be static.
    return theMethod.invoke(null, argList);
  }


  /** Throws UnsupportedOperationException. */
  public static void throwUnsupport() {
    throw new UnsupportedOperationException();
  }

  /** Throws IllegalStateException. */
  public static void throwIllegalState() {
    throw new IllegalStateException();
  }

  /** Throws IllegalArgumentException. */
  public static void throwIllegalArgument() {
    throw new IllegalArgumentException();
  }

  // ******************** graphics utils ********************

  /** 
   * Creates an image with small sand-like dunes.
   * @param w the width of the image.
   * @param h the height of the image.
   * @param fieldColor the color at the troughs of the dunes.
   * @return a <code>DImage</code> filled by dunes, like a sandbox.
   */
  public static DImage createSandImage(int w, int h, Color fieldColor) {
    double oldv = 0.0;

    int[] pix = new int[w*h];
    int r = fieldColor.getRed(), g = fieldColor.getGreen(), b = fieldColor.getBlue();

    // Pixels are visited along diagonals running down and to the right. Starting offset at -h
    // covers the diagonals that begin on the left edge, and each pixel is reached exactly once.
    for(int offset = -h; offset < w; offset++) {
      for(int y = 0; y < h; y++) {
	int x = y + offset;
        // x only grows with y, so the rest of this diagonal lies past the right edge.
        if(x >= w) break;
	// when x >= 0 
        if(x >= 0) {
          double newv = Math.random();
          // oldv carries over between pixels and between diagonals, so each shade depends on the
          // previous random value. diff lies in (-0.5, 0.5).
          double diff = ( newv - oldv ) * 0.5;
	  int color;
          if(diff < 0) {
            // A negative step darkens: diff becomes 0.5..1 and scales the field color, so red 200
            // with diff -0.2 gives 160.
            diff += 1.0;
            // 0xFF000000 makes every pixel opaque.
            color = 0xFF000000 +
	      (((int)(diff*r)) << 16) + 
	      (((int)(diff*g)) << 8) + 
	      (int)(diff*b);
	  }
          else {
            // A non-negative step lightens toward white by at most half: red 200 with diff 0.2
            // gives 0.2*55+200 = 211. Both branches keep each channel within 0..255, so the shifts
            // never spill into the next byte.
            color = 0xFF000000+
	      (((int)(diff*(255-r)+r)) << 16) + 
	      (((int)(diff*(255-g)+g)) << 8) + 
	      (int)(diff*(255-b)+b);
	  }
          // Row-major index, matching the scan width w given to MemoryImageSource.
          pix[x + y*w] = color;
          oldv = newv;
        }
      }
    }
    MemoryImageSource mis = new MemoryImageSource(w, h, pix, 0, w);
    return new DImage(Toolkit.getDefaultToolkit().createImage(mis));
  }

  // ******************** number parsing functions ********************

  /** Returns <code>true</code> if <code>t</code> is a valid integer number, <code>false</code> if not. */
  public static boolean isInt(String t) {
    boolean isInt = false;
    try {
      // Values outside the int range and decimals fail, so "2147483648" and "1.0" give false.
      Integer.parseInt(t);
      isInt = true;
    }
    catch(NumberFormatException e) {
      isInt = false;
    }
    return isInt;
  }

  /** Returns <code>true</code> if <code>t</code> is a valid real number, <code>false</code> if not. */
  public static boolean isDouble(String t) {
    boolean isDouble = false;
    try {
      // parseDouble trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
      // "Infinity".
      Double.parseDouble(t);
      isDouble = true;
    }
    catch(NumberFormatException e) {
      isDouble = false;
    }
    return isDouble;
  }

  /** Returns an integer value of the specified string.
      The specified string must represent a valid integer.
      @exception IllegalArgumentException the specified string is not an integer number.
   */
   public static int parseInt(String t) {
     int x = 0;
     try {
       x = Integer.parseInt(t);
     }
     catch(NumberFormatException e) {
       // throwIllegalArgument always throws, so the return below is reached only after a
       // successful parse.
       throwIllegalArgument();
     }
     return x;
   }

  /** @return a double value of the specified string.
      The specified string must represent a valid real value.
   @exception IllegalArgumentException the specified string is not a real number.
   */
   public static double parseDouble(String t) {
     double x = 0;
     try {
       x = Double.parseDouble(t);
     }
     catch(NumberFormatException e) {
       throwIllegalArgument();
     }
     return x;
   }

  // ******************** for decimal output ********************

   private static DecimalFormat decimalFormat = new DecimalFormat();
   private static final String tenSpaces = "          ";

   /**
    * Returns a string representation of an integer value.
    * The string length is <code>minWidth</code> at least.
    */
  public static String format(long n, int minWidth) {
    // The long goes through the double overload, so values beyond 2^53 may be rounded.
    return format(n, minWidth, 0);
  }

  /**
   * Returns a string representation of a real value.
   * The string length is <code>minWidth</code> at minimum,
   * with no fraction digits.
   */ 
  public static String format(double x, int minWidth) {
    return format(x, minWidth, 0);
  }

  /** 
   * Returns a string representation of a real value in <code>x</code> with <code>frac</code> fraction digits.
   * The string length is <code>minWidth</code> at minimum.
   */ 
  public static String format(double x, int minWidth, int frac) {
    // decimalFormat is shared by every call and reconfigured each time, so grouping and fraction
    // digits come only from the arguments.
    decimalFormat.setGroupingUsed(false);
    decimalFormat.setMaximumFractionDigits(frac);
    decimalFormat.setMinimumFractionDigits(frac);
    // DecimalFormat rounds half-even by default: format(2.5, 0) gives "2" and format(3.5, 0) gives
    // "4".
    String num = decimalFormat.format(x);
    if(num.length() < minWidth) {
      String spaces = tenSpaces;
      // Spaces are built in blocks of ten until there are at least minWidth: minWidth 23 with
      // "3.14" builds 30 and keeps 19. A result already as long as minWidth is returned unchanged,
      // never cut.
      for(int i = 10; i < minWidth; i += 10)
	spaces += tenSpaces;
      num = spaces.substring(0, minWidth - num.length()) + num;
    }
    return num;
  }

  // ******************** file handling methods ********************

  /**
   * Returns a buffered character-input stream from the file fn.
   */
  public static BufferedReader openFile(String fn) throws FileNotFoundException {
      return new BufferedReader(new FileReader(fn));
  }


  /**
   * Returns a <code>PrintStream</code> for writing or appending,
   * or <code>null</code> if <code>mode</code> is neither <code>WRITE</code> nor <code>APPEND</code>.
   */
  public static PrintStream openFilePrintStream(String fn, int mode) throws FileNotFoundException {
    PrintStream pt = null;
    if((mode == WRITE) || (mode == APPEND)) {
      // APPEND opens the file for appending, while WRITE truncates it.
      pt = new PrintStream(new FileOutputStream(fn, (mode == APPEND)));
    }
    return pt;
  }

  /** Returns an input stream from a URL.
  @exception IOException Signals that an I/O exception has occurred.
  @exception MalformedURLException Thrown to indicate that a malformed URL has occurred. Either no legal protocol could be found in a specification string or the string could not be parsed.
	*/
  public static BufferedReader openURL(String inputURL) 
    throws IOException, MalformedURLException 
  {
    URL url = new URL(inputURL);
    return new BufferedReader(new InputStreamReader(url.openStream()));
  }

  // ******************** console handling methods ********************


  /**
   * Returns a string which can be entered from a keyboard.
   * The function waits until a value has been entered.
   */
  public static String readString() {
    return readString("");
  }

  /**
   * Returns an integer which can be entered from a keyboard. 
   * The function waits and rejects entry until a correct entry of integer value is made.
   */
  public static int readInt() {
    return readInt("");
  }

  /**
   * Returns a real value which can be entered from a keyboard. 
   * The function waits and rejects entry until a correct entry of real value is made.
   */
  public static double readDouble() {
    return readDouble("");
  }

  /** The reader of System.in, and the stream it was made for. */
  private static InputStream readerIn;
  private static BufferedReader reader;

  /**
   * Returns a string which can be entered from a keyboard.
   * After the message in <code>msg</code> is displayed
   * the function waits until a value has been entered.
   */
  public static String readString(String msg) {
    // One reader serves while System.in stays the same, so the lines it has read ahead are kept.
    if (reader == null || readerIn != System.in)
      reader = new BufferedReader(new InputStreamReader(readerIn = System.in));
    String s = "";
    System.out.print(msg);
    try {
      // readLine returns null at end of input.
      s = reader.readLine();
    } catch(IOException e) {
      e.printStackTrace();
    }
    return s;
  }

  /**
   * Returns an integer which can be entered from a keyboard.
   * After the message in <code>msg</code> is displayed
   * the function waits and rejects entry until a correct entry of integer value is made.
   * At the end of input it throws NoSuchElementException.
   */
  public static int readInt(String msg) {
    int x = 0;
    String s = "";
    boolean success = false;
    // The prompt is printed once. Retries show only the error on standard error.
    System.out.print(msg);
    do {
      s = readString();
      if (s == null)
        throw new NoSuchElementException("end of input");
      try {
        x = Integer.parseInt(s);
        success = true;
      } catch (NumberFormatException e) {
        System.err.println("invalid integer number, try again");
        success = false;
      }
    } while (success == false);
    return x;
  }

  /**
   * Returns a real value which can be entered from a keyboard.
   * After the message in <code>msg</code> is displayed
   * the function waits and rejects entry until a correct entry of real value is made.
   * At the end of input it throws NoSuchElementException.
   */
  public static double readDouble(String msg) {
    double x = 0;
    String s = "";
    boolean success = false;
    System.out.print(msg);
    do {
      s = readString();
      if (s == null)
        throw new NoSuchElementException("end of input");
      try {
        x = Double.parseDouble(s);
        success = true;
      } catch (NumberFormatException e) {
        System.err.println("invalid real number, try again");
        success = false;
      }
    } while (success == false);
    return x;
  }

  // ******************** GUI handling methods ********************

  private static String showInputDialog(String message, String[] options) {
 
    int optionType = JOptionPane.OK_CANCEL_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    // With no options the pane shows a free-text field. With options it shows a selection that
    // starts at the first.
    String initialValue = options == null ? null : options[0];
    JOptionPane pane = new JOptionPane(message,
                                       messageType, optionType,
                                       null, null, null);
    pane.setWantsInput(true);
    pane.setSelectionValues(options);
    pane.setInitialValue(initialValue);
    JDialog dialog = pane.createDialog(null, JLAB_TITLE);
    pane.selectInitialValue();
    dialog.show();
    dialog.dispose();
    return (String) pane.getInputValue();
  }

  private static int showOptionDialog(String message, String[] options) {
    int optionType = JOptionPane.DEFAULT_OPTION;
    int messageType = JOptionPane.QUESTION_MESSAGE;
    // Without options there is nothing to pick, so the result is CLOSED_OPTION at once.
    if(options == null)
	return CLOSED_OPTION;
    JOptionPane pane = new JOptionPane(message,
				       messageType, optionType,
				       null, options, options[0]);
    pane.setInitialValue(options[0]);
    JDialog dialog = pane.createDialog(null, JLAB_TITLE);
    pane.selectInitialValue();
    dialog.show();
    dialog.dispose();
    // getValue is null when the window is closed. Otherwise the chosen option is matched back to
    // its index by equals.
    Object selectedValue = pane.getValue();
    if (selectedValue == null)
	return CLOSED_OPTION;
    int counter, maxCounter;
    for(counter = 0, maxCounter = options.length;
	counter < maxCounter; counter++) {
      if (options[counter].equals(selectedValue))
	  return counter;
    }
    return CLOSED_OPTION;
  }


  /**
   * A long value <code>x</code> can be shown in a separate window. 
   * The function waits until the window is closed. 
   */
  public static void showMessageDialog(long x) {
    showMessageDialog(Long.toString(x));
  }

  /**
   * A real value <code>x</code> can be shown in a separate window.
   * The function waits until the window is closed.  
   */
  public static void showMessageDialog(double x) {
    showMessageDialog(Double.toString(x));
  }
 
  /**
   * A boolean value <code>x</code> can be shown in a separate window.
   * The function waits until the window is closed. 
   */
  public static void showMessageDialog(boolean x) {
    showMessageDialog(x ? "true" : "false");
  }

  /**
   * A message <code>message</code> can be shown in a separate window. 
   * The function waits until the window is closed. 
   */
  public static void showMessageDialog(String message) {
    int optionType = JOptionPane.DEFAULT_OPTION;
    int messageType = JOptionPane.INFORMATION_MESSAGE;
    JOptionPane pane = new JOptionPane(message,
				       messageType, optionType);
    JDialog dialog = pane.createDialog(null, JLAB_TITLE);
    dialog.show();
    dialog.dispose();
  }

  /**
   * A message <code>message</code> can be shown in a separate window with a textfield. 
   * The function waits until the window is closed. It returns a value given from a keyboard
   */
  public static String getStringDialog(String message) {
    return showInputDialog(message, null);
  }

  /**
   * The function returns integer value which is given as a message optional in a separate window. 
   * The function waits and rejects entry until a correct entry of integer value is made. 
   */
  
  public static int getIntDialog() {
    return getIntDialog("Enter an int value");
  }

  /**
   * The function returns integer value which is given as a message <code>message</code> in a separate window. 
   * The function waits and rejects entry until a correct entry of integer value is made. 
   */
  public static int getIntDialog(String message) {
    int ret = 0;
    boolean error = false;
    do {
      // Each rejected entry shows a message and reopens the dialog. The loop ends only on a
      // parsable integer.
      String s = getStringDialog(message);
      error = false;
      try {
        ret = Integer.parseInt(s);
      }
      catch(NumberFormatException e) {
        error = true;
      }
      if(error) showMessageDialog("invalid integer");
    }
    while(error);
    return ret;
  }

  /**
   * The function returns real value which is given as a message optional in a separate window. 
   * The function waits and rejects entry until a correct entry of real value is made. 
   */
   
  public static double getDoubleDialog() {
    return getDoubleDialog("Enter a double value");
  }

  /**
   * The function returns real value which is given as a message <code>message</code> in a separate window. 
   * The function waits and rejects entry until a correct entry of real value is made. 
   */
 
  public static double getDoubleDialog(String message) {
    double ret = 0;
    boolean error = false;
    do {
      String s = getStringDialog(message);
      error = false;
      try {
        ret = Double.parseDouble(s);
      }
      catch(NumberFormatException e) {
        error = true;
      }
      if(error) showMessageDialog("invalid real number");
    }
    while(error);
    return ret;
  }

  /**
   * The function returns boolean value which is given as a message optional in a separate window. 
   * The function waits and rejects entry until a correct entry of boolean value(true and false by default) is made. 
   */
 
  public static boolean getBooleanDialog() {
    return getBooleanDialog("Select a boolean value", "true", "false");
  }

  /**
   * The function returns boolean value which is given as a message <code>message</code> in a separate window. 
   * The function waits and rejects entry until a correct entry of boolean value <code>bTrue</code> or <code>bFalse</code>
   * is made. 
   */
  public static boolean getBooleanDialog(String message, String bTrue, String bFalse) {
    String[] options = new String[2];
    options[0]=bTrue;
    options[1]=bFalse;
    int ret = 0;
    boolean error = false;
    do {
      ret=showOptionDialog(message,options);
      // Only closing the window is rejected. Index 0 (bTrue) gives true, and index 1 gives false.
      error = (ret==Util.CLOSED_OPTION);
      if(error) showMessageDialog("choose one of the options");      
    }
    while(error);
    return ret==0;
  }
    
  /**
   * The function returns integer value which is given as a message optional in a separate window. 
   * The values of argument are provided in an option window like a combo box. 
   * The function waits and rejects entry until one of the options is selected. 
   */
  public static int getOptionDialog(String[] options) {
    return getOptionDialog("Select an option", options);
  }

  /**
   * The function returns integer value which is given as a message <code>message</code> in a separate window. 
   * The values of argument are provided in an option window like a combo box. 
   * The function waits and rejects entry until one of the options is selected. 
   */
  public static int getOptionDialog(String message, String[] options) {
    boolean found=false;
    int counter;
    do {
      String selectedValue = showInputDialog(message,options);
      // The dialog reopens until the returned value equals one of the options, so cancelling does
      // not end the loop.
      for(found=false,counter = 0;!found && counter < options.length; counter++) {
        if (options[counter].equals(selectedValue)) 
          found=true;
      }
      if(!found) showMessageDialog("choose one of the options");
    } while (found==false);
    return counter;
  }

  // ******************** finding java sound file (.aiff, .au or .wav) ********************

  // caches loaded resources by name
  abstract static class ResourceCache {
    protected HashMap resources = new HashMap();
    
    public ResourceCache() {
    }
    
    protected Object loadResource(String name) {
      // The name is a class-path resource path resolved by this class's loader.
      URL url = this.getClass().getClassLoader().getResource(name);
      return loadResource(url);
    }

    protected Object getResource(String name) {
      // A name is loaded once and kept. A null load result is stored but looks like a miss, so
      // that name is loaded again on each request.
      Object res = resources.get(name);
      if(res==null) {
        res = loadResource(name);
        resources.put(name,res);
      }
      return res;
    }
    
    protected abstract Object loadResource(URL url);
  }
  
  /* the reason it is static is because it can be referred from static functions below. */
  static class SoundCache extends ResourceCache {
    protected Object loadResource(URL url) {
      return Applet.newAudioClip(url);
    }
    public AudioClip getAudioClip(String name) {
      return (AudioClip) getResource(name);
    }
    public void playSound(String name) {
      getAudioClip(name).play();
    }
    public void loopSound(String name) {
      getAudioClip(name).loop();
    }
    public void stopSound(String name) {
      getAudioClip(name).stop();
    }
  }
  
  /**
   * One cache serves all the static sound calls, so the clip looped under a name is the same one
   * stopSound stops.
   */
  private final static SoundCache soundCache = new SoundCache();
  

  public static void playSound(String f) {
    soundCache.playSound(f);
  }
  

  public static void loopSound(String f) {
    soundCache.loopSound(f);
  }
  

  public static void stopSound(String f) {
    soundCache.stopSound(f);
  }
  
  // ******************** Window related method ********************
  /**
   * The function returns the width of the screen.
   */
  public static int getScreenWidth(){
    return (int)getScreenSize().getWidth();
  }
  
  /**
   * The function returns the height of the screen.
   */
  public static int getScreenHeight(){
    return (int)getScreenSize().getHeight();
  }
  
  /**
   * The function returns the position of the center of the screen.
   */
  
  public static DPoint getScreenCenter(){
    Dimension d=getScreenSize();
    // Half the screen size in each direction. The size is read afresh on each call.
    return new DPoint(d.getWidth()/2, d.getHeight()/2);
  }
  
  private static Dimension getScreenSize() {
    return Toolkit.getDefaultToolkit().getScreenSize();
  }
}
