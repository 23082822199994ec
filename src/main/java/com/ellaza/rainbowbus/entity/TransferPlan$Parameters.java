package com.ellaza.rainbowbus.entity;

public class TransferPlan$Parameters {
    public String city;
    public String key;
    public String customer;
    public String method;
    /**
     * daycount, nightcount and walkDistance are the only int fields, so they start at 0. The 5000
     * default in the note is not applied in this class.
     */
    public int daycount;
    public int nightcount;
    public int walkDistance; /*以米为单位.  默认5000，限定步行路线长度的参数，均为米。
	如果在此范围内不存在可行的公交方案，则系统认为只能采用骑车,开车或者出租车方案  */
    public String orig;
    public String dest;
    public String origPoi;
    public String destPoi;
    public String sort; // Route方案排序方式，0公交与步行综合优先(default) 任意数字：其他排序方式,	1,公交优先排序2,步行优先排序3,公交转乘次数排序4,公交费用优先排序
    public String merge; // 是否进行合并 0 不合并(default) 任意数字：合并
    /**
     * num is a string, and the 0-3 range is not enforced here.
     */
    public String num; // 返回路线方案数，默认值为3，来临可设为0-3之间
    public String all; // 是否返回路线详细信息，可设置为0和1，0不返回路线详细信息，1返回请求路线的详细信息，默认设置为１
    public String unChangeSubway; // 区间内禁止换乘 (忽略,接口用)
    public String cache;
    public String encode; // unicode或者gb2312默认gb2312
    public String searchTime; // 查询时间 格式：年月日 例：20120316
    public String controlfield; // 公交路线挑选字段
    public String sign;
    /**
     * version is free text. Values outside 1 and 2 are passed on unchecked.
     */
    public String version; /*
	 * 	版本号，可选,现在取值范围为：1.公交体2.公交+打车体  
	 *  如果不填写或者填not number则返回公交体（兼容历史vi） 
	 */
    public String stopShow; // 是否展现停靠站点；0：不显示(默认)；1：显示；
    public String walkShow; // 是否展现公交步行数据；0：不显示(默认)；1：显示；
    public String inGb;
    public String outGb;
    public String height; // 地图高度,
    public String width; // 地图宽度,
    final TransferPlan outer;

    public TransferPlan$Parameters(TransferPlan outer) {
        this.outer = outer;
    }
}
