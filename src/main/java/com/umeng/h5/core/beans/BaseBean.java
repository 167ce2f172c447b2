/*
 * Base for parcelable data objects. It holds an id and a custom field, writes them to a Parcel in
 * that order, and bases equality and hashing on the id alone.
 */
package com.umeng.h5.core.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 自定义数据基类。所有的数据类对象都要继承该类。
 * <p/>
 */
public abstract class BaseBean implements Parcelable {

    /**
     * 实体的唯一标识符。
     */
    public String id = "";

    /**
     * 自定义字段。
     */
    public String customField = "";

    public BaseBean() {

    }

    public BaseBean(String id) {
        this.id = id;
    }

    /**
     * Reads id then customField, the same order writeToParcel writes them. Subclasses must read
     * their own fields after calling this.
     */
    protected BaseBean(Parcel in) {
        this.id = in.readString();
        this.customField = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customField);
    }

    @Override
    public boolean equals(Object o) {
        // An empty id never matches, not even the same object, so two beans whose id is "" are
        // never equal.
        if (o == null || TextUtils.isEmpty(id)) {
            return false;
        }
        if (!(o instanceof BaseBean)) {
            return false;
        }
        BaseBean bean = (BaseBean) o;
        if (id.equals(bean.id)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Falls back to the identity hash for an empty id. This stays consistent with equals,
        // which treats such beans as distinct.
        if (TextUtils.isEmpty(id)) {
            return super.hashCode();
        }
        return id.hashCode();
    }

}
