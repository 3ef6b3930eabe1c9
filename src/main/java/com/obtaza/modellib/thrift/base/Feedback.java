/*
 * Serializable feedback entry pairing a question with its answer and date, plus a list of attached
 * Appendix items.
 */
package com.obtaza.modellib.thrift.base;

import com.obtaza.modellib.thrift.app.Appendix;

import java.io.Serializable;
import java.util.List;

public class Feedback implements Serializable {
    public String id;
    public String question;
    public String date;
    public String answer;
    public List<Appendix> appendices;
}
