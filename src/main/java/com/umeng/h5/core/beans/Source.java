/*
 * Third-party platforms a user can sign in through, each with a lowercase wire name returned by
 * toString. convertEnum maps a name back to its constant when CommUser reads from a Parcel.
 */
package com.umeng.h5.core.beans;

import android.text.TextUtils;

/**
 * 第三方平台类别
 * <p/>
 */
public enum Source {

    SINA {
        public String toString() {
            return "sina";
        }
    },
    QQ {
        public String toString() {
            return "qq";
        }
    },
    /**
     * The wire name differs from the constant name here: WEIXIN is written as "wxsession".
     */
    WEIXIN {
        public String toString() {
            return "wxsession";
        }
    },
    RENREN {
        public String toString() {
            return "renren";
        }
    },
    DOUBAN {
        public String toString() {
            return "douban";
        }
    },
    QZONE {
        public String toString() {
            return "qzone";
        }
    },
    TENCENT {
        public String toString() {
            return "tencent";
        }
    },
    FACEBOOK {
        public String toString() {
            return "facebook";
        }
    },
    TWITTER {
        public String toString() {
            return "twitter";
        }
    },
    YIXIN {
        public String toString() {
            return "yixin";
        }
    },
    INSTAGRAM {
        public String toString() {
            return "instagram";
        }
    },
    TUMBLR {
        public String toString() {
            return "tumblr";
        }
    },
    LINE {
        public String toString() {
            return "line";
        }
    },
    KAKAO_TALK {
        public String toString() {
            return "kakaotalk";
        }
    },
    FLICKR {
        public String toString() {
            return "flickr";
        }
    },
    SELF_ACCOUNT {
        public String toString() {
            return "self_account";
        }
    },
    OTHER {
        public String toString() {
            return "other";
        }
    };

    /**
     * Scans all constants, comparing toString exactly. Empty, null or unmatched input returns
     * null, so "wxsession" gives WEIXIN while "weixin" or "SINA" give null, and callers must
     * handle null.
     */
    public static Source convertEnum(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        for (Source s : Source.values()) {
            if (s.toString().equals(source)) {
                return s;
            }
        }
        return null;
    }
}
