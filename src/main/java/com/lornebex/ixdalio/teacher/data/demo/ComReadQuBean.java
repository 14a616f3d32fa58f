/*
 * Serializable question record with a direction, order number, content and correct answer text,
 * plus its options.
 */
package com.lornebex.ixdalio.teacher.data.demo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComReadQuBean implements Serializable
{
    public String direction;
    public String orderNo;
    public String content;
    public String correctAnswer;
    /**
     * Starts empty rather than null, so options can be added at once.
     */
    public List<ComReadQuOptionBean> optionList = new ArrayList<>();
}
