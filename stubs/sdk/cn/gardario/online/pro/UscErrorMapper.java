// Stand-in for the USC speech SDK's error mapping: 0 is no error (null), any other code an error.
package cn.gardario.online.pro;

import cn.gardario.common.USCError;

final class UscErrorMapper {
    private UscErrorMapper() {
    }

    static USCError toError(int code) {
        if (code == 0) {
            return null;
        }
        return new USCError(code, code == -10001 ? "没有听到说话" : "识别出错");
    }
}
