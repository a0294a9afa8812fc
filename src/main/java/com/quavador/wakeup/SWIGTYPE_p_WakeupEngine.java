/*
 * Holds a pointer value as a long; getCPtr returns it, or zero for a null wrapper.
 */
package com.quavador.wakeup;

public class SWIGTYPE_p_WakeupEngine {
  private long swigCPtr;

  protected SWIGTYPE_p_WakeupEngine() {
    swigCPtr=0;
  }

  protected SWIGTYPE_p_WakeupEngine(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_WakeupEngine obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
