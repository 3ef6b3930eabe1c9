/*
 * Page side of the bridge, injected by PluginManager as a javascript: URL at page start and finish
 * (so: no line comments, no percent signs). A call is prompt('', 'MuPlugin:' + [plugin, action,
 * sync, [callbackId, args...]]); the native side answers through plus.bridge.callbackFromNative.
 */
(function () {
    if (window.plus && window.plus.bridge) {
        return;
    }
    var callbacks = {};
    var nextId = 1;
    window.plus = window.plus || {};
    window.plus.bridge = {
        /* success(message) on status 0, else fail(message, status) */
        exec: function (plugin, action, args, success, fail) {
            var callbackId = 'munacallback' + (nextId++);
            callbacks[callbackId] = {success: success, fail: fail};
            var ret = prompt('', 'MuPlugin:' + JSON.stringify([plugin, action, false, [callbackId].concat(args || [])]));
            var result = ret ? eval(ret) : null;
            if (result && result.status !== 0) {
                delete callbacks[callbackId];
                if (fail) {
                    fail(result.message, result.status);
                }
            }
            return callbackId;
        },
        callbackFromNative: function (callbackId, args) {
            var callback = callbacks[callbackId];
            if (!callback) {
                return;
            }
            if (!args.keepCallback) {
                delete callbacks[callbackId];
            }
            if (args.status === 0) {
                if (callback.success) {
                    callback.success(args.message);
                }
            } else if (callback.fail) {
                callback.fail(args.message, args.status);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('plusready', false, false);
    document.dispatchEvent(event);
})();
