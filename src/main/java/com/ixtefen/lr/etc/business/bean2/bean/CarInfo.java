/*
 * Holds one vehicle's plate, plate colour code, common plate value, type, load, model, licence
 * image ids and paths, remark and creation time, with plain getters and setters. It can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same twelve fields in the same order, because a Parcel is read back by position rather than
 * by name.
 */
package com.ixtefen.lr.etc.business.bean2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarInfo implements Parcelable {

    private String vehiclePlate;  // 车牌号码
    /**
     * The three int fields are 0 after the no-argument constructor, so a stored 0 cannot be told
     * apart from a value never set.
     */
    private int vehiclePlateColor;  // 车牌颜色编码
    private int isCommonPlate;  // 是否通用车牌
    private int vehicleType;  // 标签车辆类型
    private String nuclearLoad;  // 核定载质量
    private String model;  // 车辆品牌型号
    private String driveLicFrontId;  // 行驶证正本图片ID
    private String driveLicBackId;  // 行驶证副本图片ID
    private String carRemark;  // 车辆备注
    private String createTime;  //  创建时间
    private String driveLicFrontPath;  // 行驶证正面照片路径
    private String driveLicBackPath;  // 行驶证背面照片路径

    /**
     * Lets callers build an empty object and fill it with setters; every String field starts as
     * null.
     */
    public CarInfo() {
    }

    /**
     * Reads in write order: one string, three ints, then eight strings. Adding, removing or moving
     * a field here without the same change in writeToParcel makes every later read take the wrong
     * bytes.
     */
    protected CarInfo(Parcel in) {
        vehiclePlate = in.readString();
        vehiclePlateColor = in.readInt();
        isCommonPlate = in.readInt();
        vehicleType = in.readInt();
        nuclearLoad = in.readString();
        model = in.readString();
        driveLicFrontId = in.readString();
        driveLicBackId = in.readString();
        carRemark = in.readString();
        createTime = in.readString();
        driveLicFrontPath = in.readString();
        driveLicBackPath = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild CarInfo objects,
     * and arrays of them, from a Parcel.
     */
    public static final Creator<CarInfo> CREATOR = new Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel in) {
            return new CarInfo(in);
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    public String getVehiclePlate() {
        return vehiclePlate;
    }

    public void setVehiclePlate(String vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    public int getVehiclePlateColor() {
        return vehiclePlateColor;
    }

    public void setVehiclePlateColor(int vehiclePlateColor) {
        this.vehiclePlateColor = vehiclePlateColor;
    }

    public int getIsCommonPlate() {
        return isCommonPlate;
    }

    public void setIsCommonPlate(int isCommonPlate) {
        this.isCommonPlate = isCommonPlate;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getNuclearLoad() {
        return nuclearLoad;
    }

    public void setNuclearLoad(String nuclearLoad) {
        this.nuclearLoad = nuclearLoad;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDriveLicFrontId() {
        return driveLicFrontId;
    }

    public void setDriveLicFrontId(String driveLicFrontId) {
        this.driveLicFrontId = driveLicFrontId;
    }

    public String getDriveLicBackId() {
        return driveLicBackId;
    }

    public void setDriveLicBackId(String driveLicBackId) {
        this.driveLicBackId = driveLicBackId;
    }

    public String getCarRemark() {
        return carRemark;
    }

    public void setCarRemark(String carRemark) {
        this.carRemark = carRemark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDriveLicFrontPath() {
        return driveLicFrontPath;
    }

    public void setDriveLicFrontPath(String driveLicFrontPath) {
        this.driveLicFrontPath = driveLicFrontPath;
    }

    public String getDriveLicBackPath() {
        return driveLicBackPath;
    }

    public void setDriveLicBackPath(String driveLicBackPath) {
        this.driveLicBackPath = driveLicBackPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: Parcel writes a marker for null and readString gives null back, so
        // no field needs a default before writing.
        dest.writeString(vehiclePlate);
        dest.writeInt(vehiclePlateColor);
        dest.writeInt(isCommonPlate);
        dest.writeInt(vehicleType);
        dest.writeString(nuclearLoad);
        dest.writeString(model);
        dest.writeString(driveLicFrontId);
        dest.writeString(driveLicBackId);
        dest.writeString(carRemark);
        dest.writeString(createTime);
        dest.writeString(driveLicFrontPath);
        dest.writeString(driveLicBackPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
