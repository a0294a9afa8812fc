package com.callator.smart360.model.order;

import java.io.Serializable;

/**
 * 表单中一个控件的取值，多个值用"#@"连接。
 */
public class WidgetPkg implements Serializable {

    private String widgetName;
    private String widgetValue;

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetValue() {
        return widgetValue;
    }

    public void setWidgetValue(String widgetValue) {
        this.widgetValue = widgetValue;
    }
}
