/*
 * Represents one node in a search over encoding paths. Each state records the current character
 * mode, the number of bytes in an open byte run, the total bits so far, and a back-linked chain of
 * Step objects. No method changes a state: switchMode, appendLiteral and transitionTo each return
 * a new state that extends the chain, so several branches can share one prefix. advance closes the
 * open byte run. canReach lets a search drop a state that another state matches or beats, and
 * encode replays the chain of the final state into bits.
 */
package com.fenterex;

import com.textcodec.StringDecoder;

import java.util.LinkedList;

/**
 * 表示编码过程中的一个状态。
 * 使用链式结构记录编码路径上的所有操作步骤，
 * 方便从指定状态回溯重建完整的编码步骤。
 * 不可变，每次操作返回新实例，利于多分支复用同一前缀状态。
 */
final class EncodeState {

    // 初始状态：模式 0、无累积字节、bitCount=0，步骤链从 Step.EMPTY 开始
    static final EncodeState ROOT =
            new EncodeState(Step.EMPTY, 0, 0, 0);

    private final Step step;      // 产生此状态的编码步骤，链向前驱
    private final int  mode;      // 当前字符模式
    private final int  length;    // 当前字节段内累积的字节数
    private final int  bitCount;  // 从编码开始到此刻的总比特数

    private EncodeState(Step step, int mode, int length, int bitCount) {
        this.step = step;
        this.mode = mode;
        this.length = length;
        this.bitCount = bitCount;
    }

    // 结束当前字节段：把已累积的 length 个字节（起点为 count - length）提交为一个 BitPackedSegment。
// 没有累积字节时返回自身，避免创建无效节点。
    final EncodeState advance(int count) {
        if (length == 0) {
            return this;
        }
        // The run's bytes are the ones just before position count, so it starts at count - length.
        // For example, count 10 with length 3 covers bytes 7 to 9. bitCount stays the same because
        // switchMode has already charged each byte's bits.
        Step advanceStep = new BitPackedSegment(step, count - length, length);
        return new EncodeState(advanceStep, mode, 0, bitCount);
    }

    // 向字节段追加一个字节（newMode 为该字节的下标）：
// 若当前模式为 4 或 2，先按切换表回到模式 0；
// 字节段达到 2078 字节时立即提交。
    final EncodeState switchMode(int newMode) {
        Step tempStep = step;
        int tempMode = mode;
        int tempBitCount = bitCount;
        // 若当前模式为 4 或 2，先切换回模式 0（emptyTable[tempMode][0]）
        if (tempMode == 4 || tempMode == 2) {
            final int np = CharPathSearch.emptyTable[tempMode][0];  // to mode 0
            // Each table entry packs the code's bit width in the upper 16 bits and its bit pattern
            // in the lower 16.
            final int cc = np >> 16;
            tempStep = new BitPatternNode(tempStep, np & 0xFFFF, cc);
            tempBitCount += cc;
            tempMode = 0;
        }
        // 追加一个字节的比特开销取决于字节段当前长度
        final int transCount = (length == 0 || length == 31) ? 18
                : (length == 62)     ? 9 : 8;
        // For example, starting from an empty run, three bytes cost 18 + 8 + 8 = 34 bits.
        EncodeState result = new EncodeState(tempStep, tempMode,
                length + 1, tempBitCount + transCount);
        // newMode + 1 is passed as the count, so the committed run ends just after the byte at
        // index newMode.
        return (result.length == 2078)
                ? result.advance(newMode + 1) : result;
    }

    // 临时切换（shift）到 appendData 指定的模式并追加一个 5 比特字符 lit，
// 当前模式保持不变。
    final EncodeState appendLiteral(int appendData, int lit) {
        final int emptyCount = (mode == 2) ? 4 : 5;
        final int emptyPat   = CharPathSearch.transitionTable[mode][appendData];
        Step s2   = new BitPatternNode(step,  emptyPat, emptyCount);
        s2        = new BitPatternNode(s2,    lit,      5);
        return new EncodeState(s2, mode, 0, bitCount + emptyCount + 5);
    }

    final EncodeState transitionTo(int newMode, int appendData) {
        int newBitCount = bitCount;
        Step newStep = step;

        if (newMode != mode) {
            final int id = CharPathSearch.emptyTable[mode][newMode];
            final int np = id & 0xFFFF, cc = id >> 16;
            newStep = new BitPatternNode(newStep, np, cc);
            newBitCount += cc;
        }

        // The total grows by the latch width, when there is one, plus n bits for the character.
        final int n = (newMode == 2) ? 4 : 5;
        newStep = new BitPatternNode(newStep, appendData, n);

        return new EncodeState(newStep, newMode, 0, newBitCount + n);
    }

    @Override
    public String toString() {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), CharPathSearch.emptyStrings[mode], bitCount, length);
    }

    // ── 访问器 ────────────────────────────────────────────────────────
    final int getMode() {
        return mode;
    }

    final int getBitCount() {
        return bitCount;
    }

    final int getLength() {
        return length;
    }

    /**
     * 从此状态回溯重建完整编码，返回 BitVector。
     */
    final BitVector encode(byte[] data) {
        // 将链表中所有Step收集到列表
        LinkedList<Step> steps = new LinkedList<>();
        // advance(data.length) first commits any open run that ends at the last byte of data.
        // getPrevious then walks back until null, and addFirst restores forward order.
        for (Step stop = this.advance(data.length).step; stop != null; stop = stop.getPrevious()) {
            steps.addFirst(stop);
        }

        // 顺序执行每个编码步骤
        BitVector bits = new BitVector();
        for (Step entry : steps) {
            entry.appendTo(bits, data);
        }
        return bits;
    }

    /**
     * 判断此状态是否不劣于 target：
     * 计入切换到 target 模式的开销及字节段开销后，所用比特数不多于 target。
     */
    final boolean canReach(EncodeState target) {
        // 估算从 this 切换到 target 模式后的比特数
        int extraBits = bitCount + (CharPathSearch.emptyTable[mode][target.mode] >> 16);

        // 若目标有未提交的字节段，而此状态没有或更长，需加上额外开销
        if (target.length > 0 && (length == 0 || length > target.length)) {
            // For example, with 40 bits, a switch cost of 5 and no open run, against a target that
            // has an open run and 55 bits, the total is 40 + 5 + 10 = 55, which still counts as no
            // worse.
            extraBits += 10; // 字节段额外开销（10比特）
        }

        // 条件：总比特数 <= 目标已用比特数
        return extraBits <= target.bitCount;
    }
}
