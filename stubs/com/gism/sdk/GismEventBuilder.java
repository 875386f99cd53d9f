// Stand-in for Gism's GismEventBuilder (vendor-distributed AAR): builds the pay and register events.
package com.gism.sdk;

public final class GismEventBuilder {
    private GismEventBuilder() {
    }

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static RegisterEventBuilder onRegisterEvent() {
        return new RegisterEventBuilder();
    }

    public static final class PayEventBuilder {
        private boolean success;
        private float amount;

        PayEventBuilder() {
        }

        public PayEventBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public GismEvent build() {
            return new GismEvent("pay success=" + success + " amount=" + amount);
        }
    }

    public static final class RegisterEventBuilder {
        private boolean success;
        private String type;

        RegisterEventBuilder() {
        }

        public RegisterEventBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public RegisterEventBuilder registerType(String type) {
            this.type = type;
            return this;
        }

        public GismEvent build() {
            return new GismEvent("register success=" + success + " type=" + type);
        }
    }
}
