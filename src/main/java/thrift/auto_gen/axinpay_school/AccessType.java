package thrift.auto_gen.axinpay_school;

/**
 * Only a field type: no code names one of its constants, so none are declared.
 */
public enum AccessType {
}
