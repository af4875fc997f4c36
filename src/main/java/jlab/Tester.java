package jlab;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeSet;

/**
 * JLab Tester.
 */
public class Tester {
  private static final int DELAY = 50;

  public static enum CALC {
    AVERAGE,
    TOTAL
  };
  /**
   * PROMPT starts with a newline, and setSymbols keeps that.
   */
  private static String PROMPT = "\nJLab> ",CORRECT = "ok ",WRONG = "X ";
  private static boolean isInCheckMainSysIO = false;                     //flag
  private static double totalPoints = 0, fullPoints = 0;

  //for multithreading
  private static Method method;
  private static Test annotation;
  private static Object tested;
  private static double point,fullp;
  private static String errorMessage="";

  private Tester() {}

  /**
   * Starts a test from a given object
   *
   * @param c  the object to be used for testing
   */
  public static void begin(Object c) {
    tested = c;

    disableSystemExit();

    // getDeclaredMethods returns methods in no particular order, so the test order is not fixed.
    for (Method m : tested.getClass().getDeclaredMethods()) {
      annotation = m.getAnnotation(Test.class);
      if (annotation != null) {
        
        String name = annotation.name();
        if("".equals(name))
          name = m.getName();
        
        print(stdOut,PROMPT + name + " \t: " );

        // Only methods whose return type is the primitive double are run, and a Double return is
        // rejected.
        if (m.getReturnType() == Double.TYPE) {
          point = 0; method = m;
          int loops = annotation.loops();
          for(int k=0; k<loops; k++){
            //start a new thread
            Thread me = new Thread(name) {
              public void run()
              {
                // Redirection happens inside the test thread, before the test is invoked.
                if(annotation.redirectSysIO()) setupSysIO(annotation.sysinOnsysout());
                else restoreSysIO();
                errorMessage="";
                try {
                  method.setAccessible(true);
                  Double x = (Double) method.invoke(tested);
                  point += x.doubleValue();
                  // The delay applies only after a run that did not throw.
                  Tester.sleep(annotation.delay());
                } catch ( InvocationTargetException e ) {
                  // A ThreadDeath from the stop after a timeout is not reported here, because the
                  // timeout message is set instead.
                  if ( !(e.getCause() instanceof java.lang.ThreadDeath ))
                    errorMessage = getStackTraceString(e.getCause());
                } catch ( Throwable e ) {
                  errorMessage = getStackTraceString(e);
                }
              }
            };
           
            me.start();
            try { me.join(annotation.timeout()); } catch ( InterruptedException e ) { }
            if ( me.isAlive() ) {
              // After the timeout the test thread is forcibly stopped. The join that follows makes
              // sure it has ended before the timeout message is set, so a message written by the
              // thread's own catch cannot replace it.
              me.stop();
              try { me.join(); } catch ( InterruptedException e ) { }
              errorMessage = "<<--- TIME OUT --->>";
            }
            // The first run that fails or times out ends the remaining loops, and points from
            // earlier runs are kept.
            if(errorMessage != "") break;
          }
          fullp = annotation.points(); 
          // With TOTAL the full points grow with the loop count, so points 2 and loops 3 give 6.
          if(annotation.calc() == CALC.TOTAL)
              fullp = fullp * annotation.loops();
          if(annotation.calc() == CALC.AVERAGE)
              point = point / loops; 
          totalPoints += point;
          fullPoints += fullp;
          print(stdOut," (" + round(point) + "/" + round(fullp) + ")");
          if(errorMessage != "")
            println(System.err,errorMessage);

        } else {
          print(System.err," ERROR - this test returns \"" +
                           m.getReturnType() + "\"");
          print(System.err," (must return \"double\").");
        }
       }

    } // for

    print(stdOut,PROMPT + ": -----------------------------");
    print(stdOut,PROMPT + ": \u0e04\u0e38\u0e13\u0e44\u0e14\u0e49 " + round(totalPoints) + " \u0e04\u0e30\u0e41\u0e19\u0e19 (\u0e40\u0e15\u0e47\u0e21 " +round(fullPoints) + ")");
    print(stdOut,PROMPT + ": -----------------------------");
    print(stdOut,PROMPT + ":<POINT>" + round(totalPoints) + "</POINT>");
    println(stdOut," (<TOTAL>" + round(fullPoints) + "</TOTAL> )");
  }

  private static void println(PrintStream prt, String s) {
    print(prt, s + "\n");
  }

  /**
   * Every print pauses DELAY ms.
   */
  private static void print(PrintStream prt,String s) {
    prt.print(s);
    //enforce some more delay
    sleep(DELAY);
  }

  private static String getStackTraceString(Throwable e) {
    StringBuilder stb = new StringBuilder();
    stb.append("\n\t"+e.getClass().getName()+": "+e.getMessage());
    StackTraceElement[] traces = e.getStackTrace();
    int n = traces.length;
    for(StackTraceElement trace: traces) {
        String className = trace.getClassName();
        // When the tested class lies outside the jlab package, the trace ends at the first jlab or
        // reflection frame. The frames left out are counted in n and shown as "... n more".
        if(tested.getClass().getName().indexOf("jlab")!=0) {
            if(className.indexOf("jlab")==0 || className.indexOf(".reflect.")>=0) {
                break;
            }
        }
        stb.append("\n\t\tat "+trace);
        n--;
    }
    if(n>0) stb.append("\n\t\t... "+n+" more");
    return stb.toString();
  }


  /**
   * Turns off System.exit.
   */
  private static void disableSystemExit() {
    // A call to System.exit from a test throws instead of ending the grading JVM. The empty
    // checkPermission allows every other action.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit() is prohibited");
      }

      @Override
      public void checkPermission(Permission perm) {}
    });
  }

  /**
   * These are captured at class load, so results and restoration still reach the real console
   * while System.out is redirected.
   */
  final static InputStream stdIn = System.in;
  final static PrintStream stdOut = System.out;
  static QueueInputStream qis;
  static QueueOutputStream qos;
  static PrintStream prts;

  public static void writeSystemIn(String[] s) {
    for(String x: s)
      writeSystemIn(x);
  }

  public static void writeSystemIn(int[] s) {
    for(int x: s)
      writeSystemIn(x);
  }

  public static void writeSystemIn(double[] s) {
    for(double x: s)
      writeSystemIn(x);
  }

  public static void writeSystemIn(int x) {
    writeSystemIn(String.valueOf(x));
  }

  public static void writeSystemIn(double x) {
    writeSystemIn(String.valueOf(x));
  }

  public static void writeSystemIn(String x) {
    qis.add(x);
  }

  public static String[] readSystemOut() {
    return readSystemOut(0);
  }

  public static String[] readSystemOut(final int from) {
    // The newline turns any unfinished line into a queue entry, so toArray always returns at least
    // one element. Reading drains the queue, so a later call sees only newer output.
    prts.println();
    String[] out = qos.toArray();

    // remove the last line in out if it's an empty string

    int to = "".equals(out[out.length-1])?out.length-2:out.length-1;
    int size = Math.max(to-from+1,0);
    String[] ret = new String[size];

    System.arraycopy(out,from,ret,0,size);
    return ret;
  }

  public static String[] readMatchedSystemOut(int from, String match) {
    final String[] lines = readSystemOut();

    if(lines.length-1 < from) {
      return new String[0];
    }

    ArrayList<String> a = new ArrayList<String>();
    for(int i=from;i<lines.length;i++) {
      // Only the text after the last occurrence of match is kept, trimmed, with one entry per
      // line. For example, "Sum = 5" with match "=" gives "5".
      int j = lines[i].lastIndexOf(match);
      
      if(j>=0) {
        // add only one instance
        a.add(lines[i].substring(j+match.length()).trim());
      }
    }
    
    return a.toArray(new String[0]);
  }

  /**
   * Only the first call creates and installs the streams. Later calls just drop pending input and
   * output, so the echo choice made at creation stays in force until restoreSysIO.
   */
  private static void setupSysIO(boolean sysinOnsysout) {
    if(qis != null) { qis.clear(); qos.toArray(); }
    else {
      qos = new QueueOutputStream();
      prts = new PrintStream(qos);
      qis = new QueueInputStream( sysinOnsysout ? prts : null );

      System.setOut(prts);
      System.setIn(qis);
    }
  }

  private static void restoreSysIO() {
    // Setting qis to null makes the next setupSysIO build fresh streams. writeSystemIn is only
    // valid while IO is redirected.
    if(qis == null) return;
    System.setOut(stdOut);
    System.setIn(stdIn);
    qis = null;
  }

  /**
   * The first two loops check only that each case gives the same answer every time. After that,
   * times/2 rounds of times/2 calls each require trueCase to be true and falseCase to be false.
   * For example, times 4 gives 4 repeats and then 2 rounds of 2 calls.
   */
  public static boolean isBooleanMethodOK(BooleanMethod m, int times)
  {
    boolean s;

    s = m.trueCase();
    for(int i=0;i<times;i++)
      if(s != m.trueCase()) return false;
    s = m.falseCase();
    for(int i=0;i<times;i++)
      if(s != m.falseCase()) return false;

    times /= 2;
    for(int i=0;i<times;i++){
      for(int k=0;k<times;k++)
        if(!(m.trueCase())) return false;
      for(int k=0;k<times;k++)
        if( m.falseCase()) return false;
    }

    return true;
  }

  /**
   * Sets up the nice symbols to show how the program is doing.
   *
   * @param prompt  the prompt string
   * @param c       symbol for correct output
   * @param w       symbol for wrong output
   */
  public static void setSymbols(String prompt,String c,String w) {
    PROMPT = "\n"+prompt+" ";
    CORRECT = c+" ";
    WRONG = w+" ";
  }

  /**
   * Gets the full points for a test.
   *
   * @return  double typed value of the points
   */
  public static double getFullPoint() {
    // st[0] is getStackTrace, st[1] is this method and st[2] is the caller. This must therefore be
    // called directly from the @Test method. From a helper, the annotation is null, and the
    // exception is caught so the result is 0.
    StackTraceElement[] st = Thread.currentThread().getStackTrace();
    String methodName = st[2].getMethodName();
    String className = st[2].getClassName();
    try {
    // A null parameter list looks up the no-argument method of that name.
    Test annotation = Class.forName(className).
                      getDeclaredMethod(methodName,null).
                      getAnnotation(Test.class);
    return annotation.points(); 
	}
	catch(Exception e) {
		System.err.println("Testcase : "+className+"."+methodName+" not found");
	}
	return 0d;
  }

  /**
   * Shows the correctness of the test case and returns the appropriate points.
   * This method produces a symbol(s) to show the result to the students.
   * <p>
   * The test is the same as in <code> showResult(boolean correct) </code>
   * 
   * @param  point    points to returned if the test is passed
   * @param  correct  flag if the test is passed
   * @return  the points gained in this test case (either 0 or point)
   */
  public static double showResult(double point,boolean correct) {
    showResult(correct);
    return correct ? point : 0d;
  }

  /**
   * Just shows the correctness of the test case.
   * This method produces a symbol(s) to show the result to the students.[br]
   * Usage: <code>showResult(some == condition);</code> is allowed.
   * 
   * @param   correct  flag if the test is passed
   */
  public static void showResult(boolean correct) {
    // The mark goes to the saved console stream, never into the captured output.
    print(stdOut, correct ? CORRECT : WRONG);
  }

  /**
   * Returns an integer random number between min and max inclusive.
   * @param a    minimum value of the range
   * @param b    maximum value of the range
   * @return  an integer random number between min and max inclusive.
   */
  public static int random(int a,int b){ return a+(int)(Math.random()*(b-a+1)); }

  /**
   * Fills the specified array with random integer numbers inclusively
   * from min to max.
   *
   * @param d  the array to be filled with random numbers
   * @param a  the minimum value of a valid random number in the array
   * @param b  the maximum value of a valid random number in the array
   * @return  the reference of the array given
   */
  public static int[] fillRandom(int d[],int a,int b) {
    for(int i=0;i<d.length;i++) d[i] = random(a,b);
    return d;
  }

  /**
   * Fills the specified array with random double numbers between
   * from min to max.
   *
   * @param d  the array to be filled with random numbers
   * @param a  the minimum value of a valid random number in the array
   * @param b  the maximum value of a valid random number in the array
   * @return  the reference of the array given
   */
  public static double[] fillRandom(double d[],double a,double b) {
    // The result lies in [a, b), so b itself never appears.
    for(int i=0;i<d.length;i++) d[i] = a+(b-a)*Math.random();
    return d;
  }

  /**
   * Fills the specified array with random integer numbers inclusively
   * from min to max.
   *
   * @param d  the array to be filled with random numbers
   * @param a  the minimum value of a valid random number in the array
   * @param b  the maximum value of a valid random number in the array
   * @return  the reference of the array given
   */
  public static Integer[] fillRandom(Integer d[],int a,int b) {
    for(int i=0;i<d.length;i++) d[i] = new Integer(random(a,b));
    return d;
  }

  /**
   * Fills the specified array with <b>unique</b> random integer
   * inclusively from min to max.
   * @param d  the array to be filled with random numbers
   * @param a  the minimum value of a valid random number in the array
   * @param b  the maximum value of a valid random number in the array
   * @return  the reference of the array given
   */
  public static int[] fillUniqueRandom(int d[],int a,int b) {
    Integer[] x = new Integer[d.length];
    fillUniqueRandom(x,a,b);
    for(int i=0;i<d.length;i++) d[i] = x[i];
    return d;
  }

  /**
   * Fills the given <code>Integer</code> array with <b>unique</b> random
   * integer numbers inclusively from min to max.
   *
   * @param  d   the array to be filled with <b>unique</b> random numbers
   * @param  a   minimum value of a valid random number in the array
   * @param  b   maximum value of a valid random number in the array
   * @return the given reference
   */
  public static Integer[] fillUniqueRandom(Integer[] d,int a,int b) {
    //try to throw the random number in
    //and only accept it when it does not exists yet.

    //a set is used to do the unique throwing
    TreeSet s = new TreeSet();
    // b-a+1 must be at least d.length, otherwise this loop never ends.
    while(s.size()<d.length)
      s.add(new Integer(random(a,b)));


    // The set holds exactly d.length values, so they fill d itself in ascending order before being
    // shuffled.
    d = (Integer[])s.toArray(d);
    shuffle(d);

    return d;
  }

  /**
   * Returns a string of the specified length randomly formed of [A..Z].
   *
   * @param  n   the length of the string to be returned
   * @return a random string of the specified length.
   */
  public static String randomString(int n) {
    char[] c = new char[n];
    for(int i=0;i<c.length;i++) c[i] = (char)(random('A','Z'));
    return new String(c);
  }

  /**
   * Fills the specified <CODE>String</CODE> array with random
   * strings of length varies inclusively from min to max.
   *
   * @param s  the array to be filled with random strings
   * @param a  the minimum length of a valid random string in the array
   * @param b  the maximum length of a valid randome string in the array
   * @return the reference of the given array
   */
  public static String[] fillRandom(String[] s,int a,int b) {
    for(int i=0;i<s.length;i++) s[i] = randomString(random(a,b));
    return s;
  }

  /**
   * Shuffles the elements in the array
   *
   * @param d  the array to be shuffled
   * @return  the reference of the shuffled array
   */
  public static int[] shuffle(int[] d) {
    for(int i=d.length-1;i>0;i--)
      swap(d,i,random(0,i));
    return d;
  }

  /**
   * Shuffles the values in the given array
   *
   * @param  d  the array to be shuffled
   * @return the reference to the shuffled array
   */
  public static double[] shuffle(double[] d) {
    for(int i=d.length-1;i>0;i--)
      swap(d,i,random(0,i));
    return d;
  }

  /**
   * Shuffles the values in the given array
   *
   * @param  d  the array to be shuffled
   * @return the reference to the shuffled array
   */
  public static Object[] shuffle(Object[] d) {
    // The list is backed by d, so shuffling the list rearranges d in place.
    List c = Arrays.asList(d);
    Collections.shuffle(c);
    d = c.toArray(d);
    return d;
  }

  /**
   * Shuffles the elements in both of the two arrays
   * keeping the connection between the elements in each index.
   * <p>
   * The length of both arrays are randomly arranged up to the longer one
   *
   * @param  a  the first array to be shuffled
   * @param  b  the second array to be shuffled
   */
  public static void shuffle(int[] a,int[] b) {
    // Indices up to the longer length are swapped in both arrays, so the arrays must have equal
    // length or swap throws ArrayIndexOutOfBoundsException.
    int c = Math.max(a.length,b.length);
    for(int i=c-1;i>0;i--) {
      int j = random(0,i);
      swap(a,i,j); swap(b,i,j);
    }
  }

  /**
   * Shuffles the elements in both of the two arrays
   * keeping the connection between the elements in each index.
   * <p>
   * The length of both arrays are randomly arranged up to the longer one
   *
   * @param  a  the first array to be shuffled
   * @param  b  the second array to be shuffled
   */
  public static void shuffle(double[] a,double[] b) {
    int c = Math.max(a.length,b.length);
    for(int i=c-1;i>0;i--) {
      int j = random(0,i);
      swap(a,i,j); swap(b,i,j);
    }
  }

  /**
   * Shuffles the elements in both of the two arrays
   * keeping the connection between the elements in each index.
   * <p>
   * The length of both arrays are randomly arranged up to the longer one
   *
   * @param  a  the first array to be shuffled
   * @param  b  the second array to be shuffled
   */
  public static void shuffle(Object[] a,Object[] b) {
    int c = Math.max(a.length,b.length);
    for(int i=c-1;i>0;i--) {
      int j = random(0,i);
      swap(a,i,j); swap(b,i,j);
    }
  }

  /**
   * Swap the indexed-elements in the given array
   *
   * @param d  the array to be modified by the swapping
   * @param i  one of the indices to be swapped
   * @param j  the other index to be swapped
   */
  public static void swap(int[] d,int i,int j) {
    int t = d[i]; d[i] = d[j]; d[j] = t;
  }
  /**
   * Swap the values of the indexed-elements in the given array
   *
   * @param d  the array to be modified by the swapping
   * @param i  one of the indices to be swapped
   * @param j  the other index to be swapped
   */
  public static void swap(double[] d,int i,int j) {
    double t = d[i]; d[i] = d[j]; d[j] = t;
  }
  /**
   * Swap the elements of the indexed-elements in the given array
   *
   * @param d  the array to be modified by the swapping
   * @param i  one of the indices to be swapped
   * @param j  the other index to be swapped
   */
  public static void swap(Object[] d,int i,int j) {
    Object t = d[i]; d[i] = d[j]; d[j] = t;
  }

  /**
   * Suspends a thread for the first given milliseconds.
   * <br> Useful when there is reading/writing from/to <code>System.in/out</code>
   *
   * @param   ms       the suspension time if milliseconds
   */
  public static void sleep(long ms) {
    // An interruption just ends the sleep early.
    try{ Thread.sleep(ms); } catch (Exception e) {}
  }

  public static String[] int2string(int[] d) {
    //change each value to be String
    String[] s = new String[d.length];
    for(int i=0;i<d.length;i++) {
      s[i] = Integer.toString(d[i]);
    }
    return s;
  }

  public static double[] string2double(String[] s) {
    double[] d = new double[s.length];
    // Entries that cannot be parsed stay 0.0.
    for(int i=0;i<d.length;i++) {
      try {
        d[i] = Double.parseDouble(s[i]);
      } catch (NumberFormatException e) {}
    }
    return d;
  }

  /**
   * This truncates toward zero to two decimals, so 2.999 gives 2.99 and -1.005 gives -1.0. The
   * tiny margin keeps 0.29, whose product by 100 lies just below 29, at 0.29.
   */
  private static double round(double x) { return (double)(int)(x*100+Math.signum(x)*1e-9)/100; }


  public static double editDistance(String []ans,String []out) { return editDistance(ans,out,true); }
  /**
   * With exactCase true a case-only difference costs 1, and with false it costs 0.
   */
  public static double editDistance(String []ans,String []out,boolean exactCase) { return editDistance(ans,out,exactCase?1:0); }
  /**
   * Insertion and deletion of a line cost 1 each. A substitution costs the normalized character
   * distance between the two lines, which lies between 0 and 1. The total is divided by the longer
   * length, so ["a","b"] against ["a"] gives 0.5.
   */
  public static double editDistance(String []ans,String []out,double diffCaseCost)
  {
    // Both arrays being empty would otherwise divide 0 by 0.
    if(ans.length == 0 && out.length == 0) return 0.;

    double [][]e = new double[ans.length+1][out.length+1];
    double [][]x = new double[ans.length+1][out.length+1];

    for(int i=1;i<x.length;i++)
      for(int j=1;j<x[0].length;j++)
        x[i][j] = editDistance(ans[i-1],out[j-1],diffCaseCost);

    for(int i=0;i<e.length;i++) e[i][0] = i;
    for(int j=0;j<e[0].length;j++) e[0][j] = j;
    for(int i=1;i<e.length;i++)
      for(int j=1;j<e[0].length;j++)
      {
        e[i][j] = Math.min(1+e[i-1][j],1+e[i][j-1]);
        e[i][j] = Math.min(e[i][j],x[i][j]+e[i-1][j-1]);
      }

    return e[e.length-1][e[0].length-1]/Math.max(ans.length,out.length);
  }
  public static double editDistance(String a,String b) { return editDistance(a,b,true); }
  public static double editDistance(String a,String b,boolean exactCase) { return editDistance(a,b,exactCase?1:0); }

  /**
   * Letters differing only in case cost diffCaseCost instead of 1. "Cat" against "cat" gives 1/3
   * with cost 1 and 0 with cost 0, and "" against "ab" gives 1.0.
   */
  public static double editDistance(String a,String b,double diffCaseCost)
  {
    final int DEL = 1;
    final int ADD = 1;
    final int SUB = 1;

    if("".equals(a) && "".equals(b)) return 0;

    double [][]e = new double[1+a.length()][1+b.length()];


    for(int i=0;i<e.length;i++) e[i][0] = i*DEL;
    for(int j=0;j<e[0].length;j++) e[0][j] = j*ADD;
    for(int i=1;i<e.length;i++)
      for(int j=1;j<e[0].length;j++)
      {
        e[i][j] = Math.min(e[i-1][j]+DEL,e[i][j-1]+ADD);
        boolean eqChar = (Character.toLowerCase(a.charAt(i-1)) == Character.toLowerCase(b.charAt(j-1)));
        boolean diffCase = eqChar && (a.charAt(i-1) != b.charAt(j-1));
        double s = eqChar ? (diffCase ? diffCaseCost : 0) :SUB;
        e[i][j] = Math.min(e[i][j],s+e[i-1][j-1]);
      }

    return e[e.length-1][e[0].length-1]/Math.max(a.length(),b.length());
  }

  /**
   * A string that cannot be parsed is never equal.
   */
  public static boolean equals(double a,String s) {
    double b = 0;
    try {
      b = Double.parseDouble(s);
    } catch (NumberFormatException e) { return false; }

    // identical values (including both zero) would otherwise divide 0 by 0
    if(a == b) return true;
    // The tolerance is relative to the sum of magnitudes. 100000 against 100001 gives about 5e-6
    // and passes, while 0 equals only an exact 0.
    return Math.abs(a-b)/(Math.abs(a)+Math.abs(b)) < 1.e-5;
  }

  public static boolean equals(double a,double b) {
    if(a == b) return true;
    return Math.abs(a-b)/(Math.abs(a)+Math.abs(b)) < 1.e-5;
  }

  /**
   * Only positions up to the shorter length are compared, pairwise by index.
   */
  public static int countEqual(String []a,String []b) {
    int c = 0;
    int m = Math.min(a.length,b.length);
    for(int i=0; i<m ; i++)
      if (a[i].equals(b[i])) c++;
    return c;
  }

  public static int countEqual(int []a,int []b) {
    int c = 0;
    int m = Math.min(a.length,b.length);
    for(int i=0; i<m ; i++)
      if (a[i]==b[i]) c++;
    return c;
  }

  public static int countEqual(double []a,double []b) {
    int c = 0;
    int m = Math.min(a.length,b.length);
    for(int i=0; i<m ; i++)
      if (equals(a[i],b[i])) c++;
    return c;
  }

  public static boolean equals(int[][] A, int[][] target) {
    if(A.length != target.length) return false;

    for(int i = 0; i< A.length; i++) {
      // Arrays.equals treats two null rows as equal.
      if( !java.util.Arrays.equals(A[i], target[i]))
        return false;
    }
    return true;
  }


  private static class QueueOutputStream extends OutputStream {
    private Queue<String> queue;
    private byte buf[];
    private int p;

    public QueueOutputStream() {
      queue = new LinkedList<String>();
      buf = new byte[1024];
      p = 0;
    }

    public void write(int b) {
      // A line may hold at most 1024 bytes before its newline, the size of buf.
      buf[p++] = (byte)b;

      if (b == 10) {
        flushLine();
      }
    }

    public String[] toArray() {
      // Text left without a final newline becomes the last line.
      if(p>0) flushLine();

      String[] out = queue.toArray(new String[0]);
      queue.clear();

      return out;
    }

    private void flushLine() {
      queue.add(clearCRLF(new String(buf,0,p)));
      p = 0;
    }
  }

  private static class QueueInputStream extends InputStream {
    private PrintStream prt;
    private Queue<String> queue;
    private byte buf[];
    private int p;

    public QueueInputStream(PrintStream ps) {
      prt = ps;
      queue = new LinkedList<String>();
      buf = new byte[0];
      p = 0;
    }

    @Override
    public int available() {
      return buf.length - p;
    }

    @Override
    public int read() {
      // Masking with 0xFF keeps bytes 128..255 from coming back negative, where they could be
      // mistaken for -1 end of stream.
      return p == buf.length ? -1 : buf[p++] & 0xFF;
    }

    /**
     * Each bulk read loads the next queued string plus "\n" as the buffer, and super.read then
     * copies it byte by byte through read(). When the queue is empty and the buffer is used up,
     * the result is -1, which is end of input, rather than a wait.
     */
    @Override
    public int read(byte []b, int off, int len) throws IOException {
      String nextInput = null;

      if(!queue.isEmpty()) {
        nextInput = queue.poll();
        buf = nextInput == null ? new byte[0] : (nextInput+"\n").getBytes();
        p = 0;
      }
      int c = super.read(b, off, len);
      // The consumed input is echoed into the captured output, so it appears there as if typed.
      if(prt!=null && nextInput!=null) prt.println(nextInput);

      return c;
    }

    public void add(String s) {
      // Stripping CR/LF keeps one added string as exactly one input line, because the newline is
      // appended when it is read.
      queue.add(clearCRLF(s));
    }

    public void clear() {
      queue.clear();
    }
  }

  private static String clearCRLF(String t)
  {
     t = t.replace("\n","");
     t = t.replace("\r","");

     return t;
  }

  //=====Annotation Class=======
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  public @interface Test {
    String name() default "";           // Test name
    double points();                  // test points
    boolean redirectSysIO() default false;  // if true, redirect input/output
    /**
     * This takes effect only when setupSysIO first creates the streams.
     */
    boolean sysinOnsysout() default true;   // echo redirected input on output (true = output,false = null)[only work when redirectSysIO==true]
    /**
     * The value is passed to join, and 0 makes join wait without limit.
     */
    long timeout() default 5000;      // in milliseconds
    int loops() default 1;            // no. of runs
    long delay() default 100;         // sleep delay after every test
    CALC calc() default CALC.TOTAL;
  }

  //==========================================
  public interface BooleanMethod {
    public boolean trueCase();
    public boolean falseCase();
  }
}
