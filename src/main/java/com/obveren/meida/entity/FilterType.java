/*
 * Plain holder that pairs a desc text with a list of child strings.
 */
package com.obveren.meida.entity;

import java.util.List;

public class FilterType {

    public String desc;
    public List<String> child;
}
