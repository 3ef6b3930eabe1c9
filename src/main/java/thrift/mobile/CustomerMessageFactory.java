package thrift.mobile;

import thrift.static_file.MessageFactory;

/**
 * The message factory of the customer app.
 */
public class CustomerMessageFactory extends MessageFactory {
}
