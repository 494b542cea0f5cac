package com.obveren.meida.entity;

/**
 * The question part of a question/getques reply (ResAskQuesBean). No caller reads any of its
 * fields yet.
 */
public class QuesBean {
}
