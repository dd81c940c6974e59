/*
 * Map from rule names to regular-expression strings, filled once in the constructor.
 */
package com.evteria.todo;

import java.util.HashMap;

public final class RegexpMap extends HashMap<String, String> {
    public RegexpMap(){
        //正则表达式表格
        put("phone_regexp", "^(1[3-9]\\d{0,9}|1)$");
        put("email_regexp", "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
        put("nickname_regexp", "^[\\u4e00-\\u9fa5a-zA-Z0-9_-]*$");
        put("tagline_regexp","^[\\u4e00-\\u9fa5A-Za-z0-9,\\.?!，。？！\\s]*$");
        put("vlog_title_regexp", "^[\\u4e00-\\u9fa5a-zA-Z0-9][\\u4e00-\\u9fa5a-zA-Z0-9 \\-:]*$");
        // Matches an img, video or file tag only when a quoted src appears before a quoted name.
        put("content_att_regexp", "<(img|video|file)[^>]*src=[\"\'][^\"\']*[\"\'][^>]*name=[\"\'][^\"\']*[\"\'][^>]*>");

    }


}
