// Stand-in for the Baidu location SDK's request options (com.baidu.location): only the scan span
// changes what the stand-in client does; mode, coordinates, GPS, address and direction have no
// engine to act on.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private int mScanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; below 1000 the client reports once. */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public int getScanSpan() {
        return mScanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setPriority(int priority) {
    }

    public void setAddrType(String addrType) {
    }

    public void disableCache(boolean disable) {
    }

    // The older SDK's names for these options.

    /** Opens the GPS. */
    public void a() {
        setOpenGps(true);
    }

    /** The coordinate type. */
    public void a(String coorType) {
        setCoorType(coorType);
    }

    /** The priority. */
    public void a(int priority) {
        setPriority(priority);
    }

    /** The address type. */
    public void b(String addrType) {
        setAddrType(addrType);
    }

    /** The product (service) name. */
    public void c(String serviceName) {
        setServiceName(serviceName);
    }
}
