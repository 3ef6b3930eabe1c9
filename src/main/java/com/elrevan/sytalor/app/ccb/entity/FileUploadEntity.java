package com.elrevan.sytalor.app.ccb.entity;

/**
 * The fields that go with a picture uploaded to the bank (as the page gives them) and the file's
 * name.
 */
public class FileUploadEntity {
    public String USERID;
    public String BRANCHID;
    public String TXCODE;
    public String File_Date;
    public String CCB_IBSVersion;
    public String ACTION;
    public String File_Nm;
}
