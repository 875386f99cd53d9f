/*
 * Builds indented XML text in a StringBuilder, one start or end tag event at a time, after an XML
 * declaration written by the constructor. depth sets the tab indent. tagOpen records that the last
 * start tag still lacks its closing '>', so an end tag that follows at once can close the element
 * as ' />'. Namespace entries are added and removed through forwardUpdate and forwardCommand.
 * Pending entries are drained onto the next start tag as xmlns attributes, and the same store maps
 * the prefixes of tags and attributes.
 */
package com.fenterex;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public final class XmlWriter implements XmlEmitter {
    private final EntryStore namespaces;
    private final StringBuilder buffer;
    private int depth;
    private boolean tagOpen;

    @Override
    public final void forwardSnapshot(XmlEndTag tag) {
        // Depth drops before indenting, so an end tag lines up with its start tag: a root opened
        // at depth 0 closes with no tabs.
        int indent = --this.depth;
        if (this.tagOpen) {
            // No children were written, so the open start tag becomes self-closing and the name is
            // not repeated.
            this.buffer.append(" />\n");
        } else {
            for (int i = 0; i < indent; i++) {
                this.buffer.append("\t");
            }

            this.buffer.append("</");
            if (tag.getPrefix() != null) {
                String prefix = namespaces.lookup(tag.getPrefix());
                if (prefix == null) {
                    prefix = tag.getPrefix();
                }

                this.buffer.append(prefix).append(":");
            }

            this.buffer.append(tag.getLocalName());
            this.buffer.append(">\n");
        }
        tagOpen = false;
    }

    @Override
    public final void forwardEvent(XmlStartTag tag) {
        // A previous start tag that is still open gets its '>' now, because this tag is its child.
        if (this.tagOpen) {
            this.buffer.append(">\n");
        }

        // The indent uses the depth before the increment, so children of this tag are indented one
        // tab further.
        int indent = this.depth++;

        for (int i = 0; i < indent; i++)
            this.buffer.append("\t");


        this.buffer.append('<');
        if (tag.getPrefix() != null) {
            String prefix = namespaces.lookup(tag.getPrefix());
            if (prefix != null)
                this.buffer.append(prefix).append(":");
            else
                this.buffer.append(tag.getPrefix()).append(":");
        }

        this.buffer.append(tag.getLocalName());
        List<EntryStore.Entry> declarations = this.namespaces.drainPending();
        if (!declarations.isEmpty()) {
            for (EntryStore.Entry entry : declarations) {
                // Each drained entry is written with its value after xmlns: and its key as the
                // quoted text.
                this.buffer.append(" xmlns:")
                        .append(entry.getValue())
                        .append("=\"")
                        .append(entry.getKey())
                        .append("\"");
            }
        }
        tagOpen = true;

        for (Attribute attr : tag.getAttributes().getItems()) {
            this.buffer.append(" ");
            // The attribute's namespace is mapped through the store, falling back to the raw
            // namespace; an empty or null result writes no prefix.
            String prefix = namespaces.lookup(attr.getNamespace());
            if (prefix == null) {
                prefix = attr.getNamespace();
            }
            if (prefix != null && !prefix.isEmpty()) {
                this.buffer.append(prefix).append(':');
            }
            String value = attr.getPrefix();
            CharTranslator translator = XmlEscapes.XML_ESCAPER;
            String escaped;
            if (value == null) {
                escaped = null;
            } else {
                try {
                    StringWriter writer = new StringWriter(value.length() * 2);
                    int length = value.length();
                    int index = 0;
                    while (index < length) {
                        // translate reports how many code points it consumed. On zero, one code
                        // point is copied unchanged; otherwise the index advances by that many
                        // code points, so a surrogate pair moves it two chars.
                        int consumed = translator.translate(value, index, writer);
                        if (consumed == 0) {
                            // nothing translated: copy the code point unchanged
                            char[] chars = Character.toChars(Character.codePointAt(value, index));
                            writer.write(chars);
                            index += chars.length;
                            continue;
                        }
                        for (int i = 0; i < consumed; i++) {
                            index += Character.charCount(Character.codePointAt(value, index));
                        }
                    }
                    escaped = writer.toString();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            this.buffer.append(attr.getName())
                    .append('=')
                    .append('"')
                    .append(escaped)
                    .append('"');
        }
    }

    public XmlWriter() {
        this.depth = 0;
        this.buffer = new StringBuilder();
        this.buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        this.namespaces = new EntryStore();
    }

    public final void assertBuffer() {
        this.buffer.getClass();
    }

    @Override
    public final void forwardCommand(EntryDescriptor declaration) {
        this.namespaces.removeEntry(declaration);
    }

    @Override
    public final void forwardUpdate(EntryDescriptor entry) {
        this.namespaces.addEntry(entry);
    }
}
