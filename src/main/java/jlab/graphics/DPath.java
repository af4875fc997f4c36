/*
 * Builds a path shape on a GeneralPath held in component: the no-argument and Color constructors
 * start an empty path, and the coordinate constructor makes a closed polygon, while setTo, lineTo,
 * quadTo and closePath append segments, with each coordinate narrowed to float.
 */
package jlab.graphics;

import java.awt.Color;
import java.awt.geom.GeneralPath;

/**
 * This class represents general paths made of lines and quadratic curves.
 * (default color is BLACK)
 */
public class DPath extends DComponent {
	
	public DPath(){ this(Color.black);}
	/**
	 * p holds x,y pairs and needs an even count of at least two, so (0,0, 10,0, 10,10) starts at
	 * (0,0), lines to the next two points and closes into a triangle.
	 */
	public DPath(double... p){
		this(Color.black);
		setTo(p[0],p[1]);
		for(int i=2; i<p.length; i+=2)
			lineTo(p[i],p[i+1]);
		closePath();
	}
	
	public DPath(Color color){
		setColor(null, color);
		component = new GeneralPath();
	}
	
	
	public Object clone(){
		return super.clone();
	}	
	
	public void setTo(double x, double y){ 
		((GeneralPath) component).moveTo((float)x, (float)y); 
	}
	
	public void lineTo(double x, double y){ 
		((GeneralPath) component).lineTo((float)x, (float)y); 
	}
	
	public void quadTo(double x1, double y1, double x2, double y2){ 
		((GeneralPath) component).quadTo((float)x1, (float)y1, (float)x2, (float)y2); 
	}
	
	public void closePath(){
		((GeneralPath)component).closePath();
	}
	
}
