package jlab.graphics;

import java.awt.BasicStroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class DPen extends DComposite implements Cloneable
   {
/**
  Creates pen with color black, drawing at (0,0) with width=1.
 */
   public DPen()
      {
      this( java.awt.Color.black );
      }

/**
  Creates pen with given color drawing at (0,0) with width=1.
 */
   public DPen( java.awt.Color color )
      {
      this( color, 1.0 );
      }

/**
  Creates pen with given color and width, drawing at (0,0).
 */
   public DPen( java.awt.Color color, double width )
      {
      this( 0.0, 0.0, color, width );
      }

/**
  Creates pen with color black, drawing at given point with width=1.
 */
   public DPen( DPoint startPoint )
      {
      this(
         startPoint.getX_d(), startPoint.getY_d()
         );
      }

/**
  Creates pen with color black, drawing at given point with width=1.
 */
   public DPen( double x, double y )
      {
      this( x, y, java.awt.Color.black );
      }

/**
  Creates pen with given color drawing at given point with width=1.
 */
   public DPen( double x, double y, java.awt.Color color )
      {
      this( x, y, color, 1.0 );
      }

/**
  Creates pen with given color and width, drawing at given point.
 */
   public DPen( double x, double y, java.awt.Color color, double width )
      {
      // The icon must be added first, since get(0) refers to it.
      add( getDefaultPenIcon() );

      get( 0 ).setColor( color, java.awt.Color.black );
      scale( width );
      moveTo( x, y );
      }

/**
  Returns the default pen icon: a body and a white tip, both rotated
  30 degrees about the tip point.
 */
   private DComponent getDefaultPenIcon()
      {
      DComposite icon = new DComposite();
      DPath penBody = new DPath();
      GeneralPath p = new GeneralPath();
      p.moveTo( 0, 0 );
      p.lineTo( 0, 15 );
      p.lineTo( 6, 15 );
      p.lineTo( 6, 0 );
      p.closePath();
      AffineTransform af = new AffineTransform();
      // Both shapes use this rotation about (3, 21), the tip's apex, so the tip point stays fixed
      // and body and tip stay joined.
      af.rotate(
         Math.toRadians( 30 ),
         3.0, 21.0
         );
      penBody.component = p.createTransformedShape( af );
      icon.add( penBody );

      DPath penTip = new DPath();
      p = new GeneralPath();
      p.moveTo( 0, 15 );
      p.lineTo( 3, 21 );
      p.lineTo( 6, 15 );
      p.closePath();
      penTip.component = p.createTransformedShape( af );
      penTip.setColor( java.awt.Color.white, java.awt.Color.black );
      icon.add( penTip );

      return icon;
      }

/**
  Returns a clone of this DPen instance.
 */
   public Object clone()
      {
      return super.clone();
      }

/**
  Sets the fill color of the pen icon, which is also the ink color;
  the outline stays black.
 */
   public void setColor( java.awt.Color color )
      {
      get( 0 ).setColor( color, java.awt.Color.black );
      }

/**
  Draws a line from the current drawing position to (x1,y1)
  and updates position accordingly.
 */
   public void lineTo( double x1, double y1 )
      {
      java.awt.Stroke savedStroke = null;

      java.awt.Graphics2D g2 = getOwnerGraphics();

      // With no fill color the line takes the graphics' current color.
      if( get( 0 ).fillColor != null )
         {
         g2.setColor( get( 0 ).fillColor );
         }

      // Stroke stays null until scale is called on this pen, so drawing then uses the graphics'
      // current stroke.
      if( stroke != null )
         {
         // The previous stroke is restored after the line so the shared graphics keeps its own
         // stroke.
         savedStroke = g2.getStroke();
         g2.setStroke( stroke );
         }

      // Coordinates are cut to int before drawing, so (2.9, 7.6) is drawn at (2, 7).
      g2.drawLine( (int)( x ), (int)( y ), (int)( x1 ), (int)( y1 ) );

      if( stroke != null )
         {
         g2.setStroke( savedStroke );
         }

      moveTo( x1, y1 );

      repaint();
      }

/**
  Sets the current drawing conditions (x, y) position to given point.
 */
   public void moveTo( DPoint position )
      {
      moveTo( position.getX_d(), position.getY_d() );
      }

/**
  Sets the current drawing conditions (x, y) position to given point.
 */
   public void moveTo( Point2D position )
      {
      moveTo( position.getX(), position.getY() );
      }

/**
  Sets the current drawing conditions (x, y) position to local origin (x1, y1).
 */
   public void moveTo( double x1, double y1 )
      {
      // The icon is placed its own height above the given point, while x and y keep the unshifted
      // point that lines start from.
      super.moveTo( x1, y1 - getHeight() );

      x = x1;
      y = y1;
      }

/**
  Draws a line from the current drawing position to the given point
  and updates position accordingly.
 */
   public void lineTo( DPoint position )
      {
      lineTo( position.getX_d(), position.getY_d() );
      }

/**
  Draws a line from the current drawing position to the given point
  and updates position accordingly.
 */
   public void lineTo( Point2D position )
      {
      lineTo( position.getX(), position.getY() );
      }

/**
  Draws a line from the current drawing position to the given local origin
  position ( x+x1, y+y1)<sub>origin</sub> and updates position accordingly.
 */
   public void line( double x1, double y1 )
      {
      // Offsets are relative: from (10, 5), line(2, -1) draws to (12, 4).
      lineTo( x + x1, y + y1 );
      }

/**
  Scales the pen size given a non-negative scale.
 */
   public void scale( double scale )
      {
      if( scale < 0.0 )
         {
         Util.throwIllegalArgument();
         }

      // Scaling compounds: width 1 scaled by 2 and then by 3 gives 6. A scale of 0 is allowed and
      // gives width 0.
      lineWidth *= scale;

      stroke = new BasicStroke( lineWidth );
      super.scale( scale );
      }

/*
**       Local references
*/

   protected float lineWidth = 1.0f;

   protected BasicStroke stroke;

   protected double x;
   protected double y;
   }
