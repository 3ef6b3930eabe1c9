/*
 * Two constants with ordinals notify_message 0 and important_notify 1.
 */
package thrift.auto_gen.axinpay_common;

public enum PushType {
  notify_message, important_notify
}
