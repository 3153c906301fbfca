/*
 * Wraps a handle value stored as a long, together with a flag given at construction, and declares
 * accessors for an associated SurfaceWindowHandle. The protected constructor adopts an existing
 * handle value instead of making a new one. getCPtr reads that value back out and turns a null
 * wrapper into 0L, so callers can pass its result without a null check. finalize sends collection
 * of the wrapper through delete.
 */
package com.ctrip.basebiz.phoneclient;

public class SurfaceVideoWindowHandle {
  /**
   * Handle value this wrapper stands for; transient, so default Java serialization skips it.
   */
  private transient long swigCPtr;
  /**
   * Flag copied from the constructor's cMemoryOwn argument; transient like the handle value, and
   * protected so subclasses in the hierarchy can read or change it.
   */
  protected transient boolean swigCMemOwn;
  
  /**
   * Adopts a handle value that already exists; protected, so only this package and subclasses can
   * wrap a raw long value.
   */
  protected SurfaceVideoWindowHandle(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  /**
   * Static rather than an instance method so a null reference is accepted: getCPtr(null) gives 0L,
   * and any other wrapper gives its stored handle value.
   */
  protected static long getCPtr(SurfaceVideoWindowHandle obj)
  {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  /**
   * Runs when the collector reclaims the wrapper, so that path goes through the same delete that
   * callers can invoke directly.
   */
  protected void finalize()
  {
    delete();
  }
  
  /**
   * Synchronized on the instance, so a direct call and the call from finalize never run this body
   * at the same time.
   */
  public synchronized void delete()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method delete_SurfaceVideoWindowHandle(long) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setHandle(SurfaceWindowHandle value)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method SurfaceVideoWindowHandle_handle_set(long, SurfaceVideoWindowHandle, long, SurfaceWindowHandle) is undefined for the type PhoneClientJNI\n");
  }
  
  public SurfaceWindowHandle getHandle()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method SurfaceVideoWindowHandle_handle_get(long, SurfaceVideoWindowHandle) is undefined for the type PhoneClientJNI\n");
  }
  
  public SurfaceVideoWindowHandle()
  {
    throw new Error("Unresolved compilation problems: \n\tThe method delete_SurfaceVideoWindowHandle(long) is undefined for the type PhoneClientJNI\n\tThe method SurfaceVideoWindowHandle_handle_set(long, SurfaceVideoWindowHandle, long, SurfaceWindowHandle) is undefined for the type PhoneClientJNI\n\tThe method SurfaceVideoWindowHandle_handle_get(long, SurfaceVideoWindowHandle) is undefined for the type PhoneClientJNI\n\tThe method new_SurfaceVideoWindowHandle() is undefined for the type PhoneClientJNI\n");
  }
}
