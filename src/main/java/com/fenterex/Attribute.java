package com.fenterex;

import java.util.HashMap;
import java.util.Locale;

public final class Attribute {
    private String prefix;
    private String namespace;
    private String name;
    private LocalizedValue fallback;
    private String literalValue;

    @Override
    public final String toString() {
        return "Attribute{name='" + name + "', namespace='" + namespace + "'}";
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final String getNamespace() {
        return namespace;
    }

    public final void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final LocalizedValue getFallback() {
        return fallback;
    }

    public final void setFallback(LocalizedValue fallback) {
        this.fallback = fallback;
    }

    public final void setLiteralValue(String literalValue) {
        this.literalValue = literalValue;
    }

    /**
     * 根据本地化查询解析值，若已提前注入直接值则直接返回。
     */
    public final String resolve(HandlerRegistry registry, Locale locale) {
        if (literalValue != null) {
            return literalValue;
        } else if (fallback != null) {
            return fallback.resolve(registry, locale);
        } else {
            return "";
        }
    }

    public static final class AttributeNames {
        private static final HashMap nameTable = NameTableLoader.load();

        public static String lookupName(long nameId) {
            String name = (String) nameTable.get((int) nameId);
            if (name == null) {
                name = "" + Long.toHexString(nameId);
            }
            return name;
        }
    }
}
