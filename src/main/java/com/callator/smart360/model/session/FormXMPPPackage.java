package com.callator.smart360.model.session;

import java.util.ArrayList;

/**
 * 表单消息包。content指明表单的模板（cardId与version），data为各组控件的值。
 */
public class FormXMPPPackage extends AbsXMPPPackage {

	private Content content = new Content();

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public static class Content {
		private String cardId = "";
		private int version = 0;
		private ArrayList<Data> data = new ArrayList<Data>();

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

		public ArrayList<Data> getData() {
			return data;
		}

		public void setData(ArrayList<Data> data) {
			this.data = data;
		}

		/**
		 * 一组控件的值，id对应模板里的组id；确认订单时原样提交。
		 */
		public static class Data {
			private Integer id;
			private Boolean visable; // 组是否可见
			private Boolean isModify; // 组是否被修改
			private ArrayList<Widget> value = new ArrayList<Widget>();

			public Integer getId() {
				return id;
			}

			public void setId(Integer id) {
				this.id = id;
			}

			public Boolean getVisable() {
				return visable;
			}

			public void setVisable(Boolean visable) {
				this.visable = visable;
			}

			public Boolean getIsModify() {
				return isModify;
			}

			public void setIsModify(Boolean isModify) {
				this.isModify = isModify;
			}

			public ArrayList<Widget> getValue() {
				return value;
			}

			public void setValue(ArrayList<Widget> value) {
				this.value = value;
			}

			/**
			 * 一个控件的值，多个值以"#@"分隔。
			 */
			public static class Widget {
				private String widgetName = "";
				private String widgetValue = "";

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
		}
	}
}
