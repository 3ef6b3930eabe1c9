/*
 * Holds the schooling fee record that getSchoolinginfo returns; status starts at 3 on each new
 * instance, every other field at null.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class SchoolingFee extends BaseMessageObject{
    public Integer status = 3;

    public Integer id;
    public String name;
    public String id_card;
    public String bank_card;
    public String academe;
    public String major;
    public String grade;
    public String schooling_year;
    public String schooling_fee;
    public String details;
}
