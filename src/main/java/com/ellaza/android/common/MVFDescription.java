package com.ellaza.android.common;

/**
 * 导航包的描述信息
 */
public class MVFDescription {
    
    /**
     * All fields start unset, and getters return null or 0 until the matching setter runs.
     */
    private String strFile = null;              // 文件名
    
    private int version = 0;                    // 版本号
    
    private String strName = null;              // 包名（如：中国-导航）
    
    private String strDescription = null;       // 说明信息
    
    /**
     * 获得描述
     * @return 描述
     */
    public String getDescription() {
        return strDescription;
    }

    /**
     * 获得文件名
     * @return 文件名
     */
    public String getFileName() {
        return strFile;
    }

    /**
     * 获得名称
     * @return 名称
     */
    public String getName() {
        return strName;
    }

    /**
     * 获得版本
     * @return 版本
     */
    public int getVersion() {
        return version;
    }

    /**
     * 设置描述
     * @param strDescription 描述
     */
    public void setDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    /**
     * 设置文件名
     * @param strFile 文件名
     */
    public void setFileName(String strFile) {
        this.strFile = strFile;
    }

    /**
     * 设置名称
     * @param strName 名称
     */
    public void setName(String strName) {
        this.strName = strName;
    }

    /**
     * 设置版本
     * @param version 版本
     */
    public void setVersion(int version) {
        this.version = version;
    }
    
    /**
     * 某类型的描述信息
     */
    @Override
    public String toString() {
        // A null field is appended as "null". For example, file a.dat, version 3, name N and
        // description D give "a.dat[ver]3[N]D".
        return new StringBuilder(String.valueOf(strFile)).append("[ver]").append(version).append("[").append(strName).append("]").append(strDescription).toString();
    }
}
