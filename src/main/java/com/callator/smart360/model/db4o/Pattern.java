package com.callator.smart360.model.db4o;

import java.io.Serializable;
import java.util.List;

/**
 * 服务卡片的表单模板：cardId和version确定一个模板，data是表单的各组件(按sort排序)，
 * 每个组件含若干控件widgetContent(也按sort排序)。
 */
public class Pattern implements Serializable {

    private String cardId;
    private int version;
    private String cardName;
    private List<Data> data;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 表单中的一个组件：标签、是否可修改、是否可以添加多行，以及所含控件。
     */
    public class Data implements Serializable, Comparable<Data> {
        private Integer id;
        private int sort;
        private String label;
        private boolean isModify;
        private boolean isAddButton;
        private List<WidgetContent> widgetContent;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isModify() {
            return isModify;
        }

        public void setModify(boolean isModify) {
            this.isModify = isModify;
        }

        public boolean isAddButton() {
            return isAddButton;
        }

        public void setAddButton(boolean isAddButton) {
            this.isAddButton = isAddButton;
        }

        public List<WidgetContent> getWidgetContent() {
            return widgetContent;
        }

        public void setWidgetContent(List<WidgetContent> widgetContent) {
            this.widgetContent = widgetContent;
        }

        @Override
        public int compareTo(Data another) {
            return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
        }
    }

    /**
     * 组件中的一个控件：名称、类型(text、number、cardSelect、singleCardSelect等)、默认值和可选内容。
     */
    public class WidgetContent implements Serializable, Comparable<WidgetContent> {
        private String widgetName;
        private int sort;
        private String type;
        private String defaultValue;
        private String content;

        public String getWidgetName() {
            return widgetName;
        }

        public void setWidgetName(String widgetName) {
            this.widgetName = widgetName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int compareTo(WidgetContent another) {
            return sort < another.sort ? -1 : (sort == another.sort ? 0 : 1);
        }
    }
}
