// Stand-in for the Umeng update SDK's answer to a version check (com.umeng.update): the fields
// the app reads from an offered update.
package com.umeng.update;

public class UpdateResponse {
    /** Version name offered. */
    public String version;
    /** Download URL of the apk. */
    public String path;
    /** MD5 of the whole new apk. */
    public String new_md5;
    /** Size of the new apk in bytes, as text. */
    public String target_size;
}
