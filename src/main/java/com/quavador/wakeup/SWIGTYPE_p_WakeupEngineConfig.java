/*
 * Holds a config pointer value as a long set at construction; getCPtr returns it, or zero for a
 * null wrapper.
 */
package com.quavador.wakeup;

public class SWIGTYPE_p_WakeupEngineConfig {
  private long swigCPtr;

  protected SWIGTYPE_p_WakeupEngineConfig() {
    swigCPtr=0;
  }

  protected SWIGTYPE_p_WakeupEngineConfig(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_WakeupEngineConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
