/*
 * A map point that also carries a display name, an id, extra info text and an integer type code.
 * Coordinates go through MapPoint's constructor, so latitude is clamped and longitude wrapped
 * there. equals and hashCode are inherited and compare coordinates only. Two labels at the same
 * spot with different names or types are therefore equal, and a label equals a plain MapPoint at
 * that spot.
 */
package com.ellaza.map;

/**
 * 标注类
 * 
 * 
 */
public class MapLabel extends MapPoint
{
    /**
     * Type codes are sparse and not contiguous: many values between 0 and 212 have no constant,
     * and several names ending in GENERAL differ only by number.
     */
    public static final int TYPE_0_UNKNOWN = 0; // 未知类型
    public static final int TYPE_1_GENERAL = 1; // 公寓
    public static final int TYPE_2_HOTEL = 2; // 宾馆
    public static final int TYPE_4_HOSPITAL = 4; // 医院
    public static final int TYPE_5_FOOD = 5; // 美食
    public static final int TYPE_7_BUILDING = 7; // 建筑
    public static final int TYPE_8_SCHOOL = 8; // 学校
    public static final int TYPE_9_PARK = 9; // 公园
    public static final int TYPE_10_ATM_GENERAL = 10; // ATM
    public static final int TYPE_11_GENERAL = 11; // 公司
    public static final int TYPE_12_GENERAL = 12; // 公司
    public static final int TYPE_14_GAS_STATION = 14; // 加油站
    public static final int TYPE_17_FOOD_MCDONALDS = 17;// 麦当劳
    public static final int TYPE_18_BANK_ICBC = 18;// 工商银行
    public static final int TYPE_22_GENERAL = 22; // 综合
    /**
     * Subway stations have more than one code: 23 here and the run 180 to 195 further down.
     */
    public static final int TYPE_23_SUBWAY_STATION = 23;// 地铁站
    public static final int TYPE_24_GENERAL = 24; // 酒店
    public static final int TYPE_28_TRAFFIC_LIGHT = 28;// 交通灯
    public static final int TYPE_30_RESTROOM = 30;// 厕所
    public static final int TYPE_31_BANK_CHINA = 31; // 中国银行
    public static final int TYPE_33_GENERAL = 33; // 美食
    public static final int TYPE_38_FOOD_KFC = 38; // 肯德基
    public static final int TYPE_41_CITY_CAPITAL = 41;// 首都
    public static final int TYPE_42_CITY_MIDDLE = 42;// 级市级市
    public static final int TYPE_43_CITY_SMALL = 43; // 县级市县级市
    public static final int TYPE_44_GENERAL = 44; // 汽车维修服务
    public static final int TYPE_46_GENERAL = 46;// 区划背景
    public static final int TYPE_48_PARKING_LOT = 48;// 停车场停车场
    public static final int TYPE_49_TRAIN_STATION = 49;// 火车站
    public static final int TYPE_50_AIRPORT = 50;// 飞机场
    public static final int TYPE_51_PIER = 51;// 轮船码头
    /**
     * 52 and 55 carry no description.
     */
    public static final int TYPE_52_31GROUP = 52;
    public static final int TYPE_55_GENERAL = 55;
    public static final int TYPE_56_KTV_GENERAL = 56;// KTV
    public static final int TYPE_58_GENERAL = 58; // 通普省道
    public static final int TYPE_59_BANK_CCB = 59; // 中国建设银行
    public static final int TYPE_60_INDOOR_LOGO = 60;// 室内标志
    public static final int TYPE_137_HWY_ROAD = 137;// 高速公路
    public static final int TYPE_139_STATE_HWY_ROAD = 139;// 省道
    public static final int TYPE_140_G_ROAD = 140;// 国道
    public static final int TYPE_168_HWY_BRIDGE = 168;// 高速桥
    public static final int TYPE_169_SUBWAY_EXIT = 169;// 地鐵出口
    public static final int TYPE_171_PLACE_NAME = 171;// 鎮名
    public static final int TYPE_172_WATER_NAME = 172;// 水名
    public static final int TYPE_173_DISTRICT_NAME = 173;// 區縣名

    /**
     * A contiguous run of sixteen codes, 180 through 195, all with the same description.
     */
    public static final int TYPE_180_SUBWAY_STATION = 180;// 苹果车站站别图标
    public static final int TYPE_181_SUBWAY_STATION = 181;// 苹果车站站别图标
    public static final int TYPE_182_SUBWAY_STATION = 182;// 苹果车站站别图标
    public static final int TYPE_183_SUBWAY_STATION = 183;// 苹果车站站别图标
    public static final int TYPE_184_SUBWAY_STATION = 184;// 苹果车站站别图标
    public static final int TYPE_185_SUBWAY_STATION = 185;// 苹果车站站别图标
    public static final int TYPE_186_SUBWAY_STATION = 186;// 苹果车站站别图标
    public static final int TYPE_187_SUBWAY_STATION = 187;// 苹果车站站别图标
    public static final int TYPE_188_SUBWAY_STATION = 188;// 苹果车站站别图标
    public static final int TYPE_189_SUBWAY_STATION = 189;// 苹果车站站别图标
    public static final int TYPE_190_SUBWAY_STATION = 190;// 苹果车站站别图标
    public static final int TYPE_191_SUBWAY_STATION = 191;// 苹果车站站别图标
    public static final int TYPE_192_SUBWAY_STATION = 192;// 苹果车站站别图标
    public static final int TYPE_193_SUBWAY_STATION = 193;// 苹果车站站别图标
    public static final int TYPE_194_SUBWAY_STATION = 194;// 苹果车站站别图标
    public static final int TYPE_195_SUBWAY_STATION = 195;// 苹果车站站别图标

    /**
     * 201 to 209 repeat the description of 31, so matching that category by type means testing all
     * ten values.
     */
    public static final int TYPE_201_BANK_CHINA = 201; // 中国银行
    public static final int TYPE_202_BANK_CHINA = 202; // 中国银行
    public static final int TYPE_203_BANK_CHINA = 203; // 中国银行
    public static final int TYPE_204_BANK_CHINA = 204; // 中国银行
    public static final int TYPE_205_BANK_CHINA = 205; // 中国银行
    public static final int TYPE_206_BANK_CHINA = 206; // 中国银行
    public static final int TYPE_207_BANK_CHINA = 207; // 中国银行
    public static final int TYPE_208_BANK_CHINA = 208; // 中国银行
    public static final int TYPE_209_BANK_CHINA = 209; // 中国银行
    public static final int TYPE_210_BANK_HSBC = 210; // 匯豐銀行
    public static final int TYPE_211_BANK_BJNC = 211; // 北京農村商業銀行
    public static final int TYPE_212_BANK_POST = 212; // 中國郵政

    /**
     * Stays null until assign is called; toString then prints the text null.
     */
    public String strLabel = null; // 名称
    public String strId = null; // ID
    /**
     * No method in this class sets strInfo, so it stays null unless assigned directly.
     */
    public String strInfo = null;
    /**
     * -1 matches none of the constants, so it marks a label whose type was never assigned.
     */
    public int type = -1; // 类型

    /**
     * 构造方法
     * 
     * @param lat
     *            纬度
     * @param lon
     *            经度
     */
    public MapLabel(int lat, int lon)
    {
        // Argument order is latitude then longitude, unlike MapPoint.set, which takes longitude
        // first.
        super(lat, lon);
    }

    /**
     * 赋值
     * 
     * @param name
     *            名称
     * @param type
     *            类型
     */
    public void assign(String name, int type)
    {
        // Sets name and type together and leaves strId and strInfo unchanged.
        this.strLabel = name;
        this.type = type;

    }

    /**
     * 重写toString方法
     * 
     * @return 字符串
     */
    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder(super.toString());
        // Output is longitude,latitude,name,type; MapLabel(3990000, 11640000) after assign("A", 5)
        // gives 11640000,3990000,A,5.
        buffer.append(",").append(this.strLabel).append(",").append(this.type);
        return buffer.toString();
    }
}
