/*
 * Plain holder for one car's id, plate text, plate colour code and type description; each String
 * stays null until its setter runs.
 */
package com.ixtefen.lr.etc.bean.company;

/**
 * 公司名下的一辆车.
 */
public class CompanyCar {
    private String carId;
    private String plate;
    // 车牌颜色代码
    private int plateColor;
    private String carTypeDesc;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    /**
     * Returns 0 when no colour was set, because an int field cannot be null.
     */
    public int getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(int plateColor) {
        this.plateColor = plateColor;
    }

    public String getCarTypeDesc() {
        return carTypeDesc;
    }

    public void setCarTypeDesc(String carTypeDesc) {
        this.carTypeDesc = carTypeDesc;
    }
}
