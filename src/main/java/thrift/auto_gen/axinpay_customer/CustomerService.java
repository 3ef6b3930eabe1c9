/*
 * Client stubs for the customer endpoints: each method appends its own path to SERVICE_URL, builds
 * a new HashMap with the caller's BaseRequest under "req" plus its own arguments under snake_case
 * wire names, and returns whatever executor.doRequest yields for that URL and map. The class holds
 * no instance state, so calls do not depend on one another at this level. The caller supplies an
 * Executor typed to the matching nested response class, which extends CommResponse and adds only
 * the fields that endpoint returns. IOException and ParseResponseErrorException from the executor
 * reach the caller unchanged.
 */
package thrift.auto_gen.axinpay_customer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.static_file.CommResponse;
import thrift.static_file.Executor;
import thrift.static_file.ServiceConstants;

/**
 * 客户相关操作
 */
public class CustomerService {

    /**
     * Every endpoint here appends a path ending in a slash, so auto_login/ resolves to URL_ROOT +
     * "/CustomerService/auto_login/"; changing this constant moves all eleven endpoints at once.
     */
    public static final String SERVICE_URL = ServiceConstants.URL_ROOT + "/CustomerService/";

    /**
     * 自动登陆
     *
     * @param executor
     * @param req
     * @param mobile
     * @param attribute_code
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public AutoLoginResponse autoLogin(Executor<AutoLoginResponse> executor, BaseRequest req
            , String mobile, String attribute_code) throws IOException, Executor.ParseResponseErrorException {
        String url = SERVICE_URL + "auto_login/";
        // A fresh map per call; the key strings are the wire field names, so renaming a Java
        // parameter changes nothing on the wire, while editing a key string changes what the
        // server receives.
        HashMap<String, Object> request = new HashMap<>();
        // Every method in this class sends the BaseRequest under "req", whatever else it adds.
        request.put("req", req);
        request.put("mobile", mobile);
        request.put("attribute_code", attribute_code);
        // The executor's type parameter fixes the return type; no response checking happens here,
        // so any status in the CommResponse part is left for the caller to inspect.
        return executor.doRequest(url, request);
    }

    public static class AutoLoginResponse extends CommResponse {
        /**
         * Session token handed back on auto login; SignupMobileResponse and
         * ModifyMobileByStudentInfoResponse expose the same field.
         */
        public String session_id;
    }

    /**
     * 退出登录
     *
     * @param executor
     * @param req
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public CommResponse logout(Executor<CommResponse> executor, BaseRequest req
    ) throws IOException, Executor.ParseResponseErrorException {
        // Logout sends nothing but the BaseRequest, so whatever identifies the session being ended
        // can only travel inside req.
        String url = SERVICE_URL + "logout/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    /**
     * 获取手机号状态
     *
     * @param executor
     * @param req
     * @param mobile
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetMobileStatusResponse getMobileStatus(Executor<GetMobileStatusResponse> executor, BaseRequest req
            , String mobile) throws IOException, Executor.ParseResponseErrorException {
        // Only the number is sent; the answer tells the caller whether to go down the signup path
        // or another one.
        String url = SERVICE_URL + "get_mobile_status/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        return executor.doRequest(url, request);
    }

    public static class GetMobileStatusResponse extends CommResponse {
        /**
         * Boxed Booleans default to null in Java, so both flags must be null-checked before
         * unboxing, for example before using them in an if condition.
         */
        public Boolean is_registed;
        public Boolean is_binded;
    }

    /**
     * 手机号注册
     *
     * @param executor
     * @param req
     * @param mobile
     * @param sms_securitycode
     * @param attribute_code
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public SignupMobileResponse signupMobile(Executor<SignupMobileResponse> executor, BaseRequest req
            , String mobile, String sms_securitycode, String attribute_code) throws IOException, Executor.ParseResponseErrorException {
        // Unlike autoLogin, signup also carries the SMS security code; both send attribute_code
        // under the same key.
        String url = SERVICE_URL + "signup_mobile/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("mobile", mobile);
        request.put("sms_securitycode", sms_securitycode);
        request.put("attribute_code", attribute_code);
        return executor.doRequest(url, request);
    }

    public static class SignupMobileResponse extends CommResponse {
        /**
         * Signup returns both a session token and the full CustomerInfo, so a caller need not
         * follow up with getCustomer to obtain the profile.
         */
        public String session_id;

        /**
         * 客户相关信息
         */
        public CustomerInfo info;
    }

    /**
     * 获取所有城市
     *
     * @param executor
     * @param req
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetCitiesResponse getCities(Executor<GetCitiesResponse> executor, BaseRequest req
    ) throws IOException, Executor.ParseResponseErrorException {
        // Takes no arguments beyond req; the whole city list comes back in one response.
        String url = SERVICE_URL + "get_cities/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class GetCitiesResponse extends CommResponse {
        public ArrayList<CityInfo> cities;
    }

    /**
     * 获取城市下的学校
     *
     * @param executor
     * @param req
     * @param city_code
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetSchoolsResponse getSchools(Executor<GetSchoolsResponse> executor, BaseRequest req
            , String city_code) throws IOException, Executor.ParseResponseErrorException {
        // The argument travels under "city_code", the same name SchoolInfo uses for a school's
        // city field.
        String url = SERVICE_URL + "get_schools/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("city_code", city_code);
        return executor.doRequest(url, request);
    }

    public static class GetSchoolsResponse extends CommResponse {
        public ArrayList<SchoolInfo> schools;
    }

    /**
     * 获取学校
     *
     * @param executor
     * @param req
     * @param school_code
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetSchoolResponse getSchool(Executor<GetSchoolResponse> executor, BaseRequest req
            , String school_code) throws IOException, Executor.ParseResponseErrorException {
        // Fetches a single school by code, unlike getSchools, which returns a list for a city.
        String url = SERVICE_URL + "get_school/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("school_code", school_code);
        return executor.doRequest(url, request);
    }

    public static class GetSchoolResponse extends CommResponse {
        public SchoolInfo school;
    }

    /**
     * 提交客户所属学校、昵称性别
     *
     * @param executor
     * @param req
     * @param customer_info
     * @param school_code
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public CommResponse commitCustomer(Executor<CommResponse> executor, BaseRequest req
            , CustomerBaseInfo customer_info, String school_code) throws IOException, Executor.ParseResponseErrorException {
        String url = SERVICE_URL + "commit_customer/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        // The wire key is "info", not the parameter name customer_info; the whole CustomerBaseInfo
        // object is placed in the map, including sexual, which starts at 1 unless the caller
        // changes it.
        request.put("info", customer_info);
        request.put("school_code", school_code);
        return executor.doRequest(url, request);
    }

    /**
     * 获取客户相关信息
     *
     * @param executor
     * @param req
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public GetCustomerResponse getCustomer(Executor<GetCustomerResponse> executor, BaseRequest req
    ) throws IOException, Executor.ParseResponseErrorException {
        // Like getCities, this sends only req, so which customer is returned is determined
        // entirely by what req carries.
        String url = SERVICE_URL + "get_customer/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        return executor.doRequest(url, request);
    }

    public static class GetCustomerResponse extends CommResponse {
        /**
         * The same CustomerInfo type that signupMobile returns.
         */
        public CustomerInfo info;
    }

    /**
     * 修改手机号
     *
     * @param executor
     * @param req
     * @param new_mobile
     * @param sms_securitycode
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public CommResponse modifyMobile(Executor<CommResponse> executor, BaseRequest req
            , String new_mobile, String sms_securitycode) throws IOException, Executor.ParseResponseErrorException {
        // Only the new number and the SMS code are sent; the current number is not passed here,
        // unlike modifyMobileByStudentInfo.
        String url = SERVICE_URL + "modify_mobile/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("new_mobile", new_mobile);
        request.put("sms_securitycode", sms_securitycode);
        return executor.doRequest(url, request);
    }

    /**
     * 根据学生信息修改手机号
     *
     * @param executor
     * @param req
     * @param old_mobile
     * @param new_mobile
     * @param sms_securitycode
     * @param school_accno
     * @param name
     * @return
     * @throws java.io.IOException
     * @throws thrift.static_file.Executor.ParseResponseErrorException
     */
    public ModifyMobileByStudentInfoResponse modifyMobileByStudentInfo(Executor<ModifyMobileByStudentInfoResponse> executor, BaseRequest req
            , String old_mobile, String new_mobile, String sms_securitycode, String attribute_code, String school_accno, String name) throws IOException, Executor.ParseResponseErrorException {
        // Sends seven entries: req, both the old and new numbers, the SMS code, attribute_code,
        // and the school account number and name used to identify the student.
        String url = SERVICE_URL + "modify_mobile_by_student_info/";
        HashMap<String, Object> request = new HashMap<>();
        request.put("req", req);
        request.put("old_mobile", old_mobile);
        request.put("new_mobile", new_mobile);
        request.put("sms_securitycode", sms_securitycode);
        request.put("attribute_code", attribute_code);
        request.put("school_accno", school_accno);
        request.put("name", name);
        return executor.doRequest(url, request);
    }

    public static class ModifyMobileByStudentInfoResponse extends CommResponse {
        /**
         * A session token comes back with this change, while plain modifyMobile returns only a
         * CommResponse.
         */
        public String session_id;
    }
}
