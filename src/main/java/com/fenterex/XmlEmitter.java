package com.fenterex;

/**
 * Receives the events of a binary XML document in order: each start and end tag, and the namespace declarations
 * that open and close around them. XmlWriter turns them into text; CompositeListener hands them to several emitters.
 */
public interface XmlEmitter {
    void forwardEvent(XmlStartTag tag);

    void forwardSnapshot(XmlEndTag tag);

    void forwardUpdate(EntryDescriptor namespace);

    void forwardCommand(EntryDescriptor namespace);
}
