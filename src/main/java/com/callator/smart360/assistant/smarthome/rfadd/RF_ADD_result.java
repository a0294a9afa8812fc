package com.callator.smart360.assistant.smarthome.rfadd;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备服务器对射频设备注册（assistantRegisterDeviceCmd）的应答，content.Appliance为注册后的设备。
 */
public class RF_ADD_result implements Parcelable {
    ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public RF_ADD_result() {
    }

    protected RF_ADD_result(Parcel in) {
        content = in.readParcelable(ContentBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(content, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RF_ADD_result> CREATOR = new Creator<RF_ADD_result>() {
        @Override
        public RF_ADD_result createFromParcel(Parcel in) {
            return new RF_ADD_result(in);
        }

        @Override
        public RF_ADD_result[] newArray(int size) {
            return new RF_ADD_result[size];
        }
    };

    public static class ContentBean implements Parcelable {
        String boxSN;
        String commandType;
        ApplianceBean Appliance;

        public ApplianceBean getAppliance() {
            return Appliance;
        }

        public void setAppliance(ApplianceBean appliance) {
            this.Appliance = appliance;
        }

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            boxSN = in.readString();
            commandType = in.readString();
            Appliance = in.readParcelable(ApplianceBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(boxSN);
            dest.writeString(commandType);
            dest.writeParcelable(Appliance, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel in) {
                return new ContentBean(in);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        public static class ApplianceBean implements Parcelable {
            String applianceId;
            String brand;
            String brandId;
            String code;
            String name;
            String id;

            public String getApplianceId() {
                return applianceId;
            }

            public String getBrand() {
                return brand;
            }

            public String getBrandId() {
                return brandId;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            public ApplianceBean() {
            }

            protected ApplianceBean(Parcel in) {
                applianceId = in.readString();
                brand = in.readString();
                brandId = in.readString();
                code = in.readString();
                name = in.readString();
                id = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(applianceId);
                dest.writeString(brand);
                dest.writeString(brandId);
                dest.writeString(code);
                dest.writeString(name);
                dest.writeString(id);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ApplianceBean> CREATOR = new Creator<ApplianceBean>() {
                @Override
                public ApplianceBean createFromParcel(Parcel in) {
                    return new ApplianceBean(in);
                }

                @Override
                public ApplianceBean[] newArray(int size) {
                    return new ApplianceBean[size];
                }
            };
        }
    }
}
