package thrift.auto_gen.axinpay_operator;

/**
 * Only a field type: no code names one of its constants, so none are declared.
 */
public enum ReplenishmentStatus {
}
