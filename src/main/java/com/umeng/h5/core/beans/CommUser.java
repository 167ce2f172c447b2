/*
 * User record passed between third-party login and the Umeng requests, extending BaseBean's
 * id-based identity with profile, source and score fields. It round-trips through a Parcel: enums
 * are written as their lowercase toString values and parsed back by Gender.convertToEnum and
 * Source.convertEnum. accessCookie and expireTime are not written to the Parcel, so a copy rebuilt
 * from one holds null and 0 for them.
 */
package com.umeng.h5.core.beans;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户信息，用户的所有信息均封装在这个类中。
 * <p/>
 */
public class CommUser extends BaseBean {

    /**
     * 用户的认证来源
     */
    public Source source;
    /**
     * 第三方的open_id，一般有多种。
     */
    public String sourceUid;
    /**
     * Starts as an empty Bundle; the Parcel constructor replaces it with whatever readBundle
     * returns.
     */
    public Bundle extraData = new Bundle();
    /**
     * 用户性别。
     */
    public Gender gender = Gender.MALE;
    /**
     * 用户名字。
     */
    public String name = "";
    /**
     * 用户头像图片地址。
     */
    public String iconUrl = "";
    /*
     * 第三方登录成功后返回的cookie
     */
    public String accessCookie;
    /*
     * cookie的到期时间
     */
    public long expireTime;
    /*
     * 用户的级别
     */
    public int level;
    /**
     * 用户的级别名称
     */
    public String levelTitle = "";
    /**
     * 用户当前积分。
     */
    public int score;

    /**
     * 登录用户时发的内容总数
     */
    public int isSelfCount;

    /**
     * 用户年龄。
     */
    public int age;

    // 请在上传文件之前，定义useradd的用户名昵称规则
    public enum USERNAME_RULE {
        /**
         * DEFAULT keeps the default enum name, so its toString is "DEFAULT" while the other two
         * give lowercase values.
         */
        DEFAULT,                // 默认进行敏感词汇过滤
        NO_BLANK {              // 默认进行敏感词汇过滤并且不允许创建的用户名中带有空格
            public String toString() {
                return "no_blank";
            }
        },
        NO_RESTRICT {           // 不进行敏感词汇过滤
            public String toString() {
                return "no_restrict";
            }
        }
    }

    /**
     * 用户昵称长度的规则
     */
    public enum USERNAME_LEN_RULE {
        DEFAULT, // 默认进行名称长度过滤,名称过长会被截取
        NO_RESTRICT { // 不进行名称长度过滤
            public String toString() {
                return "no_restrict";
            }
        }
    }

    /**
     * 用户性别。
     */
    public enum Gender {
        MALE {
            @Override
            public String toString() {
                return "male";
            }
        },
        FEMALE {
            @Override
            public String toString() {
                return "female";
            }
        };

        /**
         * Matches case-sensitively against the lowercase toString values. Null, empty or unknown
         * text, such as "Female", yields MALE.
         */
        public static Gender convertToEnum(final String str) {
            if (!TextUtils.isEmpty(str)) {
                if (str.equals(MALE.toString())) {
                    return MALE;
                } else if (str.equals(FEMALE.toString())) {
                    return FEMALE;
                }
            }
            // 默认设置为GENDER.Male
            return MALE;
        }
    }

    public CommUser() {
    }

    /**
     * @param id 用户的id
     */
    public CommUser(String id) {
        this.id = id;
    }

    public CommUser(Parcel in) {
        // After the BaseBean fields, reads must follow the exact order of writeToParcel: age,
        // gender, iconUrl, level, levelTitle, name, source, extraData, sourceUid, score,
        // isSelfCount. Any change to one side must be mirrored on the other.
        super(in);
        age = in.readInt();
        String gender = in.readString();
        this.gender = Gender.convertToEnum(gender);
        iconUrl = in.readString();
        level = in.readInt();
        levelTitle = in.readString();
        name = in.readString();
        String source = in.readString();
        this.source = Source.convertEnum(source);
        extraData = in.readBundle();
        sourceUid = in.readString();
        score = in.readInt();
        isSelfCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(age);
        dest.writeString(gender.toString());
        dest.writeString(iconUrl);
        dest.writeInt(level);
        dest.writeString(levelTitle);
        dest.writeString(name);
        // A null source is written as an empty string, which Source.convertEnum turns back into
        // null.
        String sourceStr = source == null ? "" : source.toString();
        dest.writeString(sourceStr);
        dest.writeBundle(extraData);
        dest.writeString(sourceUid);
        dest.writeInt(score);
        dest.writeInt(isSelfCount);
    }

    public static final Parcelable.Creator<CommUser> CREATOR = new Parcelable.Creator<CommUser>() {
        @Override
        public CommUser createFromParcel(Parcel source) {
            return new CommUser(source);
        }

        @Override
        public CommUser[] newArray(int size) {
            return new CommUser[size];
        }
    };

    public int hashCode() {
        final int prime = 31;
        // super.hashCode already depends on id, and id is then mixed in again. With an empty or
        // null id the base falls back to the identity hash, so such users hash per instance.
        int result = super.hashCode();
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        // The identity check lets a user equal itself even with an empty id, which BaseBean.equals
        // alone would reject. getClass then excludes subclasses.
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        CommUser other = (CommUser) obj;
        return id.equals(other.id);
    }

    /**
     * Fields not appended here, such as id and score, do not appear in the text.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CommUser [name=");
        builder.append(this.name);
        builder.append(", age=");
        builder.append(this.age);
        builder.append(", gender=");
        builder.append(this.gender);
        builder.append(", iconUrl=");
        builder.append(this.iconUrl);
        builder.append(", source=");
        builder.append(this.source);
        builder.append(", extraData=");
        builder.append(this.extraData);
        builder.append(", level=");
        builder.append(this.level);
        builder.append(", levelTitle=");
        builder.append(this.levelTitle);
        builder.append(", token=");
        builder.append(", feedCount=");
        builder.append("]");
        return builder.toString();
    }

}
