/*
 * Wraps a handle value stored as a long, together with a flag given at construction, and declares
 * setter and getter pairs for two parallel groups of settings, one prefixed encFormat_ and one
 * prefixed decFormat_. Each group has the same six fields in the same order. Width and height
 * travel as long, and the other four as int. The protected constructor adopts an existing handle
 * value. The static getCPtr reads that value back out, with 0L for a null wrapper. finalize sends
 * collection of the wrapper through the synchronized delete.
 */
package com.ctrip.basebiz.phoneclient;

public class VidCodecParameters {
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
   * Adopts an already existing handle value rather than making one; protected, so only the package
   * and subclasses can wrap a raw long value.
   */
  protected VidCodecParameters(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  /**
   * Static so a null reference can be passed: getCPtr(null) is 0L, and any other instance gives
   * its stored handle value.
   */
  protected static long getCPtr(VidCodecParameters obj)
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
   * Synchronized on the instance, so a direct call and the call from finalize cannot overlap.
   */
  public synchronized void delete()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method delete_VidCodecParameters(long) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Encoder-side pairs start here. Width and height take and return long, while the frame-rate and
   * bit-rate pairs that follow use int. A caller passing a long width to an int setter, or the
   * reverse, must convert it explicitly.
   */
  public void setEncFormat_Width(long encFormat_Width)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_Width_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n");
  }
  
  public long getEncFormat_Width()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_Width_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setEncFormat_Height(long encFormat_Height)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_Height_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n");
  }
  
  public long getEncFormat_Height()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_Height_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * These two int pairs carry the frame rate as separate whole numbers, so the ratio is never
   * stored as a single value here. Callers keep them in step themselves, since setting one does
   * not touch the other.
   */
  public void setEncFormat_FpsNum(int encFormat_FpsNum)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_FpsNum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getEncFormat_FpsNum()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_FpsNum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setEncFormat_FpsDenum(int encFormat_FpsDenum)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_FpsDenum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getEncFormat_FpsDenum()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_FpsDenum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Average and maximum bit-rate pairs use int, so each value must fit in a signed 32-bit range,
   * at most 2147483647.
   */
  public void setEncFormat_AvgBps(int encFormat_AvgBps)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_AvgBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getEncFormat_AvgBps()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_AvgBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setEncFormat_MaxBps(int encFormat_MaxBps)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_MaxBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getEncFormat_MaxBps()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_encFormat_MaxBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Decoder-side pairs start here and mirror the encoder ones field for field, with the same Java
   * types: long for width and height, int for the rest.
   */
  public void setDecFormat_Width(long decFormat_Width)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_Width_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n");
  }
  
  public long getDecFormat_Width()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_Width_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setDecFormat_Height(long decFormat_Height)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_Height_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n");
  }
  
  public long getDecFormat_Height()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_Height_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Like the encoder pair, the frame rate is given as two separate int values, and each is set on
   * its own.
   */
  public void setDecFormat_FpsNum(int decFormat_FpsNum)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_FpsNum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getDecFormat_FpsNum()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_FpsNum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setDecFormat_FpsDenum(int decFormat_FpsDenum)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_FpsDenum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getDecFormat_FpsDenum()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_FpsDenum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Decoder bit-rate pairs, int-typed like their encoder counterparts, so the same signed 32-bit
   * limit applies.
   */
  public void setDecFormat_AvgBps(int decFormat_AvgBps)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_AvgBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getDecFormat_AvgBps()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_AvgBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  public void setDecFormat_MaxBps(int decFormat_MaxBps)
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_MaxBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n");
  }
  
  public int getDecFormat_MaxBps()
  {
    throw new Error("Unresolved compilation problem: \n\tThe method VidCodecParameters_decFormat_MaxBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n");
  }
  
  /**
   * Public no-argument constructor, separate from the protected one that adopts an existing handle
   * value.
   */
  public VidCodecParameters()
  {
    throw new Error("Unresolved compilation problems: \n\tThe method delete_VidCodecParameters(long) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_Width_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_Width_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_Height_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_Height_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_FpsNum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_FpsNum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_FpsDenum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_FpsDenum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_AvgBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_AvgBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_MaxBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_encFormat_MaxBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_Width_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_Width_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_Height_set(long, VidCodecParameters, long) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_Height_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_FpsNum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_FpsNum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_FpsDenum_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_FpsDenum_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_AvgBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_AvgBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_MaxBps_set(long, VidCodecParameters, int) is undefined for the type PhoneClientJNI\n\tThe method VidCodecParameters_decFormat_MaxBps_get(long, VidCodecParameters) is undefined for the type PhoneClientJNI\n\tThe method new_VidCodecParameters() is undefined for the type PhoneClientJNI\n");
  }
}
