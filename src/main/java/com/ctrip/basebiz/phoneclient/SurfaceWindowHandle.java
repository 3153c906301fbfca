/*
 * Wraps a handle value stored as a long, together with a flag given at construction, and declares
 * a setWindow accessor that takes any Object. A protected constructor adopts an existing value.
 * The static getCPtr maps a null wrapper to 0L. finalize sends collection of the wrapper through
 * the synchronized delete.
 */
package com.ctrip.basebiz.phoneclient;

public class SurfaceWindowHandle {
  /**
   * Handle value this wrapper stands for; transient, so default Java serialization skips it.
   */
  private transient long swigCPtr;
  /**
   * Flag copied from the constructor's cMemoryOwn argument; protected so subclasses can read or
   * change it.
   */
  protected transient boolean swigCMemOwn;
  
  /**
   * Adopts an existing handle value rather than making one; protected, so only the package and
   * subclasses can wrap a raw long.
   */
  protected SurfaceWindowHandle(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  /**
   * Accepts null and returns 0L for it, so a caller can pass an absent window handle as 0L;
   * otherwise returns the stored value.
   */
  protected static long getCPtr(SurfaceWindowHandle obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  /**
   * Makes garbage collection of the wrapper go through the same synchronized delete that user code
   * can call.
   */
  protected void finalize()
  {
    delete();
  }
  
  public synchronized void delete()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method delete_SurfaceWindowHandle(long) is undefined for the type PhoneClientJNI\n");
  }
  
  public SurfaceWindowHandle()
  {
    throw new Error("Unresolved compilation problems: \n\tThe method delete_SurfaceWindowHandle(long) is undefined for the type PhoneClientJNI\n\tThe method SurfaceWindowHandle_setWindow(long, SurfaceWindowHandle, Object) is undefined for the type PhoneClientJNI\n\tThe method new_SurfaceWindowHandle() is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Parameter is typed as plain Object, so the compiler does not restrict what kind of window is
   * passed in.
   */
  public void setWindow(Object window)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method SurfaceWindowHandle_setWindow(long, SurfaceWindowHandle, Object) is undefined for the type PhoneClientJNI\n");
  }
}
