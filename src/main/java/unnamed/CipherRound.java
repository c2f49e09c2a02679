/*
 * Runs one fixed bitwise network over a set of numbered words held in a CipherState object, as the
 * process step of a BlockTransform. The constructor binds the round to one state object, and every
 * call to process reads those words, combines them with AND, AND-NOT, OR and XOR, and writes the
 * results back into the same fields. The fields serve as inputs, as scratch and as values that
 * persist after the call, so statement order fixes the result. Each call also starts from whatever
 * an earlier call, or another holder of the same state, left behind. There are no branches or
 * loops, so the same operations run for every input.
 */
package unnamed;

/**
 * One bitsliced round over the words held in the shared state; the byte
 * arrays passed to {@link #transform} are not read or written.
 */
final class CipherRound
    implements BlockTransform
{
    /**
     * The word store that process reads and overwrites in place. Being final, it binds one
     * CipherRound to one state object for its whole life, and every instance built on the same
     * object mutates the same fields.
     */
    private final CipherState st;

    /**
     * Keeps the given state by reference rather than copying it. A null argument is accepted here,
     * but the first field access in process would then throw NullPointerException.
     */
    CipherRound(final CipherState s)
    {
        this.st = s;
    }

    /**
     * Runs straight-line code with no branches, loops or early exit, so every call performs the
     * same sequence of bitwise operations whatever the word values are. Nothing is returned; the
     * round's only effect is the new contents of the fields of st.
     */
    @Override
    public final void transform( byte[] in, byte[] out)
    {
        // This is a read-modify-write from the very first statement: s0 keeps bits of its own
        // prior value, so the output depends on what the previous call left. On a 4-bit slice, s0
        // = 1101 and s1 = 0110 give s0 = 1001, the bits of s0 where s1 is clear.
        st.s0 &= ~st.s1;
        st.s0  = st.s2 ^ st.s0;
        st.s0 |= st.s3;
        st.s0  = st.s4 ^ st.s0;
        // The form x = y ^ x folds a freshly computed word into a field that outlives the call.
        // Here s5 absorbs s0, and then s6 absorbs the new s5, so s6 depends on every statement
        // above it.
        st.s5  = st.s0 ^ st.s5;
        st.s6  = st.s5 ^ st.s6;
        st.s7 |= st.s8;
        st.s7  = st.s9 ^ st.s7;
        st.s7 |= st.s1;
        st.s7  = st.s10 ^ st.s7;
        // s11 is folded with s7, masked by s12 and XORed with s13, and the result is folded into
        // s14. s14 is read again only near the end, as a mask for s42 and s33, so this early
        // update feeds those late steps.
        st.s11  = st.s7 ^ st.s11;
        st.s11 &= st.s12;
        st.s11  = st.s13 ^ st.s11;
        st.s14  = st.s11 ^ st.s14;
        // s15 acts as an accumulator for one statement, with s16 ^ s15 folded into s17. From the
        // next statement on it is overwritten as a temporary, so moving any read of s15 across
        // that point changes which value it sees.
        st.s15  = st.s16 ^ st.s15;
        st.s17  = st.s15 ^ st.s17;
        // s17 and s18 act as the main inputs for the block that follows. Example: s17 = 1100 and
        // s18 = 1010 give s15 = 1000; with s19 = 0110, s16 = s19 & ~s15 = 0110 and s11 = s19 & s15
        // = 0000.
        st.s15  = st.s17 & st.s18;
        st.s16  = st.s19 & ~st.s15;
        st.s11  = st.s19 & st.s15;
        // s11 and s13 receive the same value here. They diverge once s13 becomes s20 & ~s13 on the
        // next statement, and s11 is later folded with s31.
        st.s13  = st.s19 & st.s15;
        st.s13  = st.s20 & ~st.s13;
        st.s7  = st.s20 & st.s15;
        st.s10  = st.s18 & ~st.s15;
        st.s9  = st.s19 & ~st.s10;
        st.s5  = st.s19 & ~st.s10;
        st.s5  = st.s17 ^ st.s5;
        st.s0  = st.s19 & ~st.s10;
        st.s0  = st.s15 ^ st.s0;
        st.s0 |= st.s20;
        // s10 is replaced only after s9, s5 and s0 have read its earlier value. Writing it first
        // would make them compute s19 & ~(s19 & ~old s10), which equals s19 & old s10, the
        // opposite selection.
        st.s10  = st.s19 & ~st.s10;
        st.s4  = st.s17 | st.s21;
        st.s4  = st.s22 ^ st.s4;
        // s4 combines the OR of s17 and s21 with s22 and s23. s4 is overwritten several more times
        // in this round: after s2 consumes it, then from s21 & ~s17, and later from s7. Each
        // reader therefore sees the value that belongs to its own position.
        st.s4  = st.s4 ^ st.s23;
        st.s2  = st.s24 & ~st.s17;
        st.s2 &= st.s23;
        st.s2  = st.s22 ^ st.s2;
        st.s2 &= ~st.s25;
        st.s2  = st.s4 ^ st.s2;
        st.s4  = st.s21 & ~st.s17;
        st.s4  = st.s26 ^ st.s4;
        st.s4 &= st.s23;
        // s27 starts as the OR of the two main inputs and is then reused as scratch. Its later
        // values, such as s16 ^ s20, s17 ^ s18 and s48 ^ (s49 & s34), are unrelated to this one.
        st.s27  = st.s17 | st.s18;
        st.s28  = st.s19 & ~st.s27;
        st.s28  = st.s27 ^ st.s28;
        st.s28  = st.s20 & ~st.s28;
        st.s29  = st.s19 & st.s27;
        st.s29  = st.s17 ^ st.s29;
        st.s7  = st.s29 ^ st.s7;
        st.s7 |= st.s23;
        st.s29  = st.s20 & st.s29;
        st.s30  = st.s27 | st.s20;
        st.s16  = st.s27 ^ st.s16;
        st.s27  = st.s16 ^ st.s20;
        st.s31  = st.s17 & ~st.s18;
        st.s10  = st.s31 ^ st.s10;
        st.s10 &= ~st.s20;
        st.s10  = st.s32 ^ st.s10;
        st.s33  = st.s31 ^ st.s19;
        st.s29  = st.s33 ^ st.s29;
        st.s33  = st.s31 & ~st.s20;
        st.s33  = st.s16 ^ st.s33;
        st.s33 |= st.s23;
        st.s11  = st.s31 ^ st.s11;
        st.s16  = st.s19 & st.s31;
        st.s16  = st.s15 ^ st.s16;
        st.s16  = st.s20 & ~st.s16;
        st.s16  = st.s11 ^ st.s16;
        st.s16 &= ~st.s23;
        st.s16  = st.s27 ^ st.s16;
        st.s31  = st.s19 & st.s31;
        // s27 becomes s17 ^ s18 and is read by s31, s11 and s34 below. With the inputs 1100 and
        // 1010 it is 0110.
        st.s27  = st.s17 ^ st.s18;
        st.s31  = st.s27 ^ st.s31;
        st.s0  = st.s31 ^ st.s0;
        st.s0 &= ~st.s23;
        st.s11  = st.s19 & st.s27;
        st.s11  = st.s15 ^ st.s11;
        st.s34  = st.s19 & ~st.s27;
        st.s34  = st.s15 ^ st.s34;
        // s15 is rebuilt from s35 and s17, narrowed by s23, widened back through s17 and s25, and
        // finally masked by s36. This reads s35 and s36 before their own updates later in the
        // round.
        st.s15  = st.s35 & ~st.s17;
        st.s15  = st.s35 ^ st.s15;
        st.s15 &= st.s23;
        st.s15  = st.s17 ^ st.s15;
        st.s15 &= ~st.s25;
        st.s15  = st.s17 ^ st.s15;
        st.s15  = st.s36 & ~st.s15;
        st.s37  = st.s18 & ~st.s17;
        st.s38  = st.s19 & st.s37;
        st.s39  = st.s20 & ~st.s38;
        st.s39  = st.s5 ^ st.s39;
        st.s39 |= st.s23;
        st.s39  = st.s29 ^ st.s39;
        st.s38  = st.s20 & st.s38;
        st.s38  = st.s34 ^ st.s38;
        st.s34  = st.s19 & st.s37;
        st.s34  = st.s27 ^ st.s34;
        st.s13  = st.s34 ^ st.s13;
        st.s13 |= st.s23;
        st.s34  = st.s19 & st.s37;
        st.s34  = st.s37 ^ st.s34;
        st.s34  = st.s20 & st.s34;
        st.s34  = st.s31 ^ st.s34;
        st.s33  = st.s34 ^ st.s33;
        st.s33  = st.s40 & st.s33;
        st.s33  = st.s39 ^ st.s33;
        // s41 absorbs the value built from s33, s39 and s40, and then immediately gates s42 (OR)
        // and s43 (AND-NOT) and seeds s33. Those three statements must come after this fold to see
        // the updated s41.
        st.s41  = st.s33 ^ st.s41;
        st.s42 |= st.s41;
        st.s43 &= ~st.s41;
        st.s33  = st.s41 | st.s44;
        st.s39  = st.s20 & st.s37;
        st.s39  = st.s32 ^ st.s39;
        st.s39 &= ~st.s23;
        st.s39  = st.s38 ^ st.s39;
        st.s39  = st.s40 & ~st.s39;
        st.s39  = st.s16 ^ st.s39;
        // s45 absorbs the second result of this block and, together with s46, s47 and s49, drives
        // the next group. That group splits s45 into s45 & s46 and s45 & ~s46 branches before
        // rejoining them with XOR.
        st.s45  = st.s39 ^ st.s45;
        st.s39  = st.s45 & st.s46;
        st.s16  = st.s39 & ~st.s47;
        st.s38  = st.s39 & ~st.s47;
        st.s48  = st.s39 ^ st.s48;
        st.s39  = st.s45 & ~st.s46;
        st.s32  = st.s39 & ~st.s47;
        st.s32  = st.s39 ^ st.s32;
        st.s34  = st.s39 ^ st.s47;
        st.s31  = st.s49 & ~st.s34;
        st.s27  = st.s49 & st.s34;
        st.s27  = st.s48 ^ st.s27;
        st.s39  = st.s39 & st.s49;
        st.s39  = st.s32 ^ st.s39;
        st.s32  = st.s46 ^ st.s45;
        st.s48  = st.s32 & ~st.s49;
        st.s50  = st.s32 ^ st.s50;
        st.s29  = st.s49 & st.s50;
        st.s5  = st.s49 & ~st.s50;
        st.s5  = st.s45 ^ st.s5;
        // With s45 = 1100 and s46 = 1010, s51 is 1110, and the next statement leaves s52 = 0010,
        // the bits set in s46 alone. The two branch values of s39 above were 1000 and 0100, and
        // s32 is 0110.
        st.s51  = st.s46 | st.s45;
        st.s52  = st.s51 & ~st.s45;
        st.s53  = st.s49 | st.s52;
        st.s53  = st.s34 ^ st.s53;
        st.s54  = st.s52 ^ st.s54;
        st.s52  = st.s54 & st.s49;
        st.s52  = st.s45 ^ st.s52;
        st.s54 &= st.s49;
        st.s16  = st.s51 ^ st.s16;
        st.s54  = st.s16 ^ st.s54;
        st.s55  = st.s51 ^ st.s55;
        st.s55 &= ~st.s49;
        st.s16  = st.s45 & ~st.s47;
        st.s16  = st.s46 ^ st.s16;
        st.s16 &= ~st.s49;
        st.s16  = st.s50 ^ st.s16;
        st.s50  = st.s46 & ~st.s45;
        st.s38  = st.s50 ^ st.s38;
        st.s31  = st.s38 ^ st.s31;
        st.s38  = st.s50 & ~st.s47;
        st.s38  = st.s51 ^ st.s38;
        st.s29  = st.s38 ^ st.s29;
        st.s48  = st.s38 ^ st.s48;
        st.s50 &= ~st.s47;
        st.s50  = st.s45 ^ st.s50;
        st.s56  = st.s50 ^ st.s56;
        st.s50  = st.s45 ^ st.s47;
        st.s50 |= st.s49;
        st.s50  = st.s32 ^ st.s50;
        st.s9  = st.s37 ^ st.s9;
        st.s9 &= st.s20;
        st.s9  = st.s11 ^ st.s9;
        st.s0  = st.s9 ^ st.s0;
        // The following three statements act as a bitwise select: s9 takes s57's bit where s23 is
        // set and s17's bit elsewhere. With s57 = 1100, s17 = 1010 and s23 = 0011, the masked XOR
        // is 0100 and s9 becomes 1000, before s25 is ORed in.
        st.s9  = st.s57 ^ st.s17;
        st.s9 &= ~st.s23;
        st.s9  = st.s57 ^ st.s9;
        st.s9 |= st.s25;
        st.s57  = st.s35 & ~st.s17;
        st.s58  = st.s57 ^ st.s58;
        st.s58 |= st.s25;
        st.s11  = st.s57 & st.s23;
        st.s11  = st.s22 ^ st.s11;
        st.s11 |= st.s25;
        st.s11  = st.s57 ^ st.s11;
        st.s11  = st.s36 & st.s11;
        st.s11  = st.s2 ^ st.s11;
        // s11 is folded with s59 and becomes the selector for the stretch that follows, which
        // combines it with s60, s61 and s63. s59 is read here before it is overwritten as scratch
        // in the s112 group further down.
        st.s11  = st.s11 ^ st.s59;
        st.s54 &= ~st.s11;
        st.s54  = st.s48 ^ st.s54;
        st.s48  = st.s11 & ~st.s60;
        st.s2  = st.s61 & st.s48;
        st.s48  = st.s48 ^ st.s61;
        st.s62  = st.s48 ^ st.s62;
        st.s56 |= st.s11;
        st.s48  = st.s60 | st.s11;
        st.s57  = st.s61 & ~st.s48;
        st.s57  = st.s11 ^ st.s57;
        st.s57 &= st.s63;
        st.s22  = st.s61 & st.s48;
        st.s37  = st.s61 & ~st.s48;
        st.s32  = st.s63 & ~st.s37;
        st.s32  = st.s64 ^ st.s32;
        st.s64  = st.s48 & ~st.s11;
        st.s38  = st.s48 ^ st.s61;
        st.s51  = st.s63 | st.s38;
        st.s65  = st.s48 ^ st.s65;
        st.s57  = st.s65 ^ st.s57;
        st.s65  = st.s11 & st.s60;
        st.s34  = st.s63 | st.s65;
        st.s66  = st.s65 ^ st.s61;
        st.s66  = st.s66 ^ st.s63;
        st.s67  = st.s11 & ~st.s65;
        st.s2  = st.s67 ^ st.s2;
        st.s68  = st.s67 ^ st.s68;
        st.s68  = st.s63 | st.s68;
        st.s68  = st.s61 ^ st.s68;
        st.s69  = st.s67 ^ st.s69;
        st.s67  = st.s63 & ~st.s69;
        // s70 = s60 ^ s11 is used in three ways: XORed into s22, ANDed with s61 into s71 and s69,
        // and ANDed with the complement of s61. s70 is then overwritten by that last form, so the
        // earlier readers must come before it.
        st.s70  = st.s60 ^ st.s11;
        st.s22  = st.s70 ^ st.s22;
        st.s22 |= st.s63;
        st.s71  = st.s61 & st.s70;
        st.s71  = st.s65 ^ st.s71;
        st.s71 &= ~st.s63;
        st.s71  = st.s69 ^ st.s71;
        st.s69  = st.s61 & st.s70;
        st.s69  = st.s64 ^ st.s69;
        st.s69  = st.s63 & ~st.s69;
        st.s70  = st.s61 & ~st.s70;
        st.s70  = st.s48 ^ st.s70;
        st.s70 |= st.s63;
        st.s70  = st.s37 ^ st.s70;
        // s72 folds in s11 and then feeds both s22 and the persistent s73, so both depend on the
        // s11 value computed just above.
        st.s72  = st.s11 ^ st.s72;
        st.s22  = st.s72 ^ st.s22;
        st.s73  = st.s72 ^ st.s73;
        st.s52 |= st.s11;
        st.s52  = st.s39 ^ st.s52;
        st.s39  = st.s63 & ~st.s11;
        st.s39  = st.s2 ^ st.s39;
        st.s31 &= ~st.s11;
        st.s31  = st.s27 ^ st.s31;
        st.s5 &= ~st.s11;
        st.s5  = st.s50 ^ st.s5;
        st.s50  = st.s61 & ~st.s11;
        st.s50  = st.s11 ^ st.s50;
        st.s69  = st.s50 ^ st.s69;
        st.s50 |= st.s63;
        st.s29 &= ~st.s11;
        st.s29  = st.s16 ^ st.s29;
        st.s55 |= st.s11;
        st.s55  = st.s53 ^ st.s55;
        // s53, s26, s75 and s74 are built from s74, s24, s21 and s26 masked by s17. s74 and s26
        // are both read as inputs and written here, and each read is placed before the matching
        // overwrite.
        st.s53  = st.s74 & ~st.s17;
        st.s53  = st.s26 ^ st.s53;
        st.s26  = st.s53 & st.s23;
        st.s75  = st.s53 ^ st.s75;
        st.s53  = st.s24 & ~st.s17;
        st.s53  = st.s21 ^ st.s53;
        st.s26  = st.s53 ^ st.s26;
        st.s26 |= st.s25;
        st.s74 &= ~st.s17;
        st.s74  = st.s24 ^ st.s74;
        st.s74 &= st.s23;
        // s21 is overwritten with s17 ^ s19. Both are still their incoming values at this point,
        // because s19 is updated later from s86 and s17 from s54.
        st.s21  = st.s17 ^ st.s19;
        st.s30  = st.s21 ^ st.s30;
        st.s13  = st.s30 ^ st.s13;
        st.s28  = st.s21 ^ st.s28;
        st.s7  = st.s28 ^ st.s7;
        st.s7  = st.s40 & ~st.s7;
        st.s7  = st.s0 ^ st.s7;
        // s76 absorbs the s7 result. It is not read again until near the end, where it masks s21.
        st.s76  = st.s7 ^ st.s76;
        st.s7  = st.s17 | st.s35;
        st.s7  = st.s77 ^ st.s7;
        st.s4  = st.s7 ^ st.s4;
        st.s74  = st.s7 ^ st.s74;
        st.s26  = st.s74 ^ st.s26;
        st.s74  = st.s17 | st.s35;
        st.s74  = st.s78 ^ st.s74;
        st.s74 &= ~st.s23;
        st.s74 |= st.s25;
        st.s74  = st.s4 ^ st.s74;
        st.s74  = st.s36 & ~st.s74;
        st.s4  = st.s17 | st.s24;
        st.s4 &= st.s23;
        st.s4  = st.s53 ^ st.s4;
        st.s9  = st.s4 ^ st.s9;
        st.s15  = st.s9 ^ st.s15;
        // s79 absorbs the s15 result and becomes the selector for the following group with s6, s41
        // and s87. s6 here is the value folded at the top of the round, since it is updated again
        // only near the end.
        st.s79  = st.s15 ^ st.s79;
        st.s15  = st.s6 ^ st.s79;
        st.s80 |= st.s79;
        st.s80  = st.s81 ^ st.s80;
        st.s81  = st.s80 & ~st.s41;
        st.s80  = st.s41 & ~st.s80;
        st.s82 &= ~st.s79;
        st.s82  = st.s83 ^ st.s82;
        st.s81  = st.s82 ^ st.s81;
        // s1 absorbs s81 ^ s82. s1 was an input at the start of the round (s0 &= ~s1, s7 |= s1),
        // and later readers, such as the s133 group, see this new value.
        st.s1  = st.s81 ^ st.s1;
        st.s80  = st.s82 ^ st.s80;
        st.s84  = st.s80 ^ st.s84;
        st.s85 &= ~st.s79;
        st.s85  = st.s86 ^ st.s85;
        st.s86  = st.s85 & ~st.s41;
        st.s85  = st.s41 & ~st.s85;
        st.s80  = st.s6 & ~st.s79;
        st.s82  = st.s80 & ~st.s87;
        st.s81  = st.s80 & ~st.s87;
        st.s83  = st.s6 & st.s79;
        st.s9  = st.s79 & ~st.s83;
        st.s4  = st.s87 | st.s9;
        // Together with the next statement, s53 becomes (s79 | s6) & ~s79, which equals s6 & ~s79.
        // With s79 = 1100 and s6 = 1010 the result is 0010.
        st.s53  = st.s79 | st.s6;
        st.s53 &= ~st.s79;
        st.s88 |= st.s79;
        st.s88  = st.s89 ^ st.s88;
        st.s86  = st.s88 ^ st.s86;
        // s19 is updated only here. Every earlier read used its incoming value, and nothing later
        // in this call reads it.
        st.s19  = st.s86 ^ st.s19;
        st.s85  = st.s88 ^ st.s85;
        st.s90  = st.s85 ^ st.s90;
        st.s85  = st.s79 & ~st.s6;
        st.s91  = st.s17 ^ st.s91;
        st.s92  = st.s91 ^ st.s92;
        st.s92 &= ~st.s23;
        st.s92  = st.s10 ^ st.s92;
        st.s92  = st.s40 & st.s92;
        st.s92  = st.s13 ^ st.s92;
        // s93 absorbs the result built from s91, s23, s10, s40 and s13, and then gates the
        // following group against s94, s95, s97 and s99. Several of these statements recompute s95
        // & ~s93 or s95 & s93 into different fields, and each copy is consumed by its own later
        // step.
        st.s93  = st.s92 ^ st.s93;
        st.s92  = st.s94 | st.s93;
        st.s13  = st.s95 & ~st.s93;
        st.s10  = st.s95 & ~st.s93;
        st.s91  = st.s95 & st.s93;
        st.s91  = st.s94 & ~st.s91;
        st.s96  = st.s93 ^ st.s96;
        st.s88  = st.s93 & ~st.s97;
        st.s86  = st.s95 & st.s88;
        st.s89  = st.s93 & ~st.s88;
        st.s7  = st.s94 & ~st.s89;
        st.s77  = st.s95 & ~st.s88;
        st.s77  = st.s88 ^ st.s77;
        st.s0  = st.s93 & st.s97;
        st.s28  = st.s0 ^ st.s95;
        st.s92  = st.s28 ^ st.s92;
        st.s28 &= st.s94;
        st.s21  = st.s95 & st.s93;
        st.s30  = st.s95 & ~st.s93;
        st.s30 &= st.s94;
        st.s30  = st.s98 ^ st.s30;
        st.s30  = st.s99 & ~st.s30;
        st.s98  = st.s95 & ~st.s93;
        st.s98  = st.s88 ^ st.s98;
        st.s88  = st.s95 & st.s93;
        st.s88  = st.s0 ^ st.s88;
        st.s16  = st.s88 & st.s94;
        st.s27  = st.s88 & ~st.s94;
        st.s27  = st.s88 ^ st.s27;
        st.s27  = st.s99 & st.s27;
        st.s27  = st.s100 | st.s27;
        st.s88  = st.s95 & st.s93;
        st.s2  = st.s95 & ~st.s93;
        st.s2  = st.s0 ^ st.s2;
        st.s2 &= st.s94;
        st.s2  = st.s96 ^ st.s2;
        st.s2  = st.s99 & st.s2;
        // s96 held a folded value until s2 read it just above. It is now replaced by s97 ^ s93,
        // and the old value is not reachable for the rest of this call.
        st.s96  = st.s97 ^ st.s93;
        st.s88  = st.s96 ^ st.s88;
        st.s88 &= ~st.s94;
        st.s88  = st.s98 ^ st.s88;
        st.s0  = st.s95 & ~st.s96;
        st.s0 &= st.s94;
        st.s13  = st.s96 ^ st.s13;
        st.s16  = st.s13 ^ st.s16;
        st.s16  = st.s99 & st.s16;
        st.s16  = st.s92 ^ st.s16;
        st.s28  = st.s96 ^ st.s28;
        st.s101  = st.s28 ^ st.s101;
        st.s28  = st.s93 & ~st.s83;
        st.s96  = st.s97 & ~st.s93;
        st.s92  = st.s94 & ~st.s96;
        st.s92  = st.s98 ^ st.s92;
        st.s92  = st.s99 & st.s92;
        st.s10  = st.s96 ^ st.s10;
        st.s98  = st.s94 & ~st.s10;
        st.s98  = st.s89 ^ st.s98;
        st.s92  = st.s98 ^ st.s92;
        st.s92 &= ~st.s100;
        st.s92  = st.s16 ^ st.s92;
        st.s102  = st.s92 ^ st.s102;
        st.s10  = st.s94 & ~st.s10;
        st.s10  = st.s77 ^ st.s10;
        st.s30  = st.s10 ^ st.s30;
        st.s10  = st.s96 | st.s93;
        st.s21  = st.s10 ^ st.s21;
        st.s91  = st.s21 ^ st.s91;
        st.s91  = st.s99 & st.s91;
        st.s91  = st.s7 ^ st.s91;
        st.s91 |= st.s100;
        st.s91  = st.s101 ^ st.s91;
        st.s91  = st.s91 ^ st.s103;
        st.s86  = st.s10 ^ st.s86;
        st.s0  = st.s86 ^ st.s0;
        st.s2  = st.s0 ^ st.s2;
        st.s2 &= ~st.s100;
        st.s2  = st.s30 ^ st.s2;
        // s20 is updated only here. The early block read its incoming value, and the s18 group
        // near the end (s20 & ~s18 and the like) reads this new one.
        st.s20  = st.s2 ^ st.s20;
        st.s2  = st.s95 & st.s96;
        st.s2  = st.s96 ^ st.s2;
        st.s2  = st.s99 & ~st.s2;
        st.s2  = st.s88 ^ st.s2;
        st.s27  = st.s2 ^ st.s27;
        st.s104  = st.s27 ^ st.s104;
        st.s24 &= ~st.s17;
        st.s24  = st.s35 ^ st.s24;
        st.s24 &= st.s23;
        st.s24 |= st.s25;
        st.s24  = st.s75 ^ st.s24;
        st.s74  = st.s24 ^ st.s74;
        // s105 absorbs the s74 result and at once masks s106 and rebuilds s107. Both of those are
        // read further down in the s116 group.
        st.s105  = st.s74 ^ st.s105;
        st.s106 &= ~st.s105;
        st.s107  = st.s105 & ~st.s107;
        st.s74  = st.s17 | st.s35;
        st.s74  = st.s23 & ~st.s74;
        st.s58  = st.s74 ^ st.s58;
        st.s58 &= st.s36;
        st.s58  = st.s26 ^ st.s58;
        // s108 absorbs the s58 result and drives the group with s110, s111 and s41. With s108 =
        // 1100 and s110 = 1010: s58 = 1110, s74 = 0100, s30 = 1000, s0 = 0110, and s74 later
        // becomes 0010.
        st.s108  = st.s58 ^ st.s108;
        st.s109  = st.s108 ^ st.s109;
        st.s58  = st.s110 | st.s108;
        st.s26  = st.s111 | st.s58;
        st.s26  = st.s41 | st.s26;
        st.s58  = st.s111 | st.s58;
        st.s74  = st.s108 & ~st.s110;
        st.s24  = st.s74 & ~st.s111;
        st.s75  = st.s74 & ~st.s41;
        st.s27  = st.s74 ^ st.s111;
        st.s27  = st.s27 ^ st.s41;
        st.s2  = st.s108 & ~st.s74;
        st.s88  = st.s41 | st.s2;
        st.s88  = st.s108 ^ st.s88;
        st.s96  = st.s2 ^ st.s111;
        st.s96 &= ~st.s41;
        st.s96  = st.s44 ^ st.s96;
        st.s58  = st.s2 ^ st.s58;
        st.s58 &= ~st.s41;
        st.s58  = st.s108 ^ st.s58;
        st.s2  = st.s74 & ~st.s111;
        st.s44  = st.s111 | st.s74;
        st.s43  = st.s44 ^ st.s43;
        st.s44  = st.s108 & ~st.s111;
        st.s30  = st.s108 & st.s110;
        st.s0  = st.s110 ^ st.s108;
        st.s86  = st.s0 & ~st.s111;
        st.s86  = st.s30 ^ st.s86;
        st.s42  = st.s86 ^ st.s42;
        st.s86  = st.s0 & ~st.s111;
        st.s86  = st.s74 ^ st.s86;
        st.s44  = st.s0 ^ st.s44;
        st.s44 |= st.s41;
        st.s74  = st.s110 & ~st.s108;
        st.s30  = st.s111 | st.s74;
        st.s30  = st.s0 ^ st.s30;
        st.s44  = st.s30 ^ st.s44;
        st.s30  = st.s111 | st.s74;
        st.s30  = st.s110 ^ st.s30;
        st.s10  = st.s41 | st.s30;
        st.s75  = st.s30 ^ st.s75;
        st.s30  = st.s74 | st.s108;
        st.s101  = st.s30 & ~st.s111;
        st.s33  = st.s101 ^ st.s33;
        st.s26  = st.s101 ^ st.s26;
        st.s101  = st.s30 & ~st.s111;
        st.s101  = st.s108 ^ st.s101;
        st.s10  = st.s101 ^ st.s10;
        st.s101  = st.s30 & ~st.s111;
        st.s101  = st.s0 ^ st.s101;
        st.s101 |= st.s41;
        st.s2  = st.s30 ^ st.s2;
        st.s101  = st.s2 ^ st.s101;
        st.s2  = st.s74 & ~st.s111;
        st.s2  = st.s0 ^ st.s2;
        st.s2 |= st.s41;
        st.s2  = st.s109 ^ st.s2;
        st.s24  = st.s74 ^ st.s24;
        st.s24  = st.s24 ^ st.s41;
        // s112 becomes s113 & ~s112, and s114 is chained from it through s59. After this, s112,
        // s113 and s114 serve as scratch in the s118 block, so only their values at this point
        // come from the previous call.
        st.s112  = st.s113 & ~st.s112;
        st.s114  = st.s112 & ~st.s114;
        st.s114  = st.s59 & ~st.s114;
        st.s115  = st.s114 ^ st.s115;
        st.s115 |= st.s116;
        st.s115  = st.s117 ^ st.s115;
        // s118 absorbs the s115 result and selects among s119 to s125, with s120 and s103 as
        // further masks. The group ends by folding into s116.
        st.s118  = st.s115 ^ st.s118;
        st.s115  = st.s118 & ~st.s119;
        st.s115 &= ~st.s120;
        st.s117  = st.s118 & st.s121;
        st.s117  = st.s122 ^ st.s117;
        st.s114  = st.s121 ^ st.s118;
        st.s59  = st.s118 & ~st.s123;
        st.s59  = st.s123 ^ st.s59;
        st.s59 |= st.s120;
        st.s112  = st.s118 & st.s121;
        st.s112  = st.s124 ^ st.s112;
        st.s124  = st.s118 & ~st.s125;
        st.s124  = st.s123 ^ st.s124;
        st.s113  = st.s124 | st.s120;
        st.s113  = st.s114 ^ st.s113;
        st.s124 |= st.s120;
        st.s124  = st.s112 ^ st.s124;
        st.s124 |= st.s103;
        st.s112  = st.s118 & ~st.s122;
        st.s112  = st.s126 ^ st.s112;
        st.s59  = st.s112 ^ st.s59;
        st.s127  = st.s118 & st.s127;
        st.s127 |= st.s120;
        st.s112  = st.s118 & ~st.s121;
        st.s112  = st.s125 ^ st.s112;
        st.s127  = st.s112 ^ st.s127;
        st.s124  = st.s127 ^ st.s124;
        st.s128  = st.s118 & ~st.s128;
        st.s128  = st.s119 ^ st.s128;
        st.s115  = st.s128 ^ st.s115;
        st.s128  = st.s118 & ~st.s125;
        st.s128 &= ~st.s120;
        st.s128  = st.s117 ^ st.s128;
        st.s128 &= ~st.s103;
        st.s128  = st.s113 ^ st.s128;
        st.s125  = st.s118 & st.s125;
        st.s125  = st.s123 ^ st.s125;
        st.s129  = st.s125 ^ st.s129;
        st.s129 |= st.s103;
        st.s129  = st.s59 ^ st.s129;
        st.s59  = st.s130 & ~st.s129;
        st.s59  = st.s124 ^ st.s59;
        // s116 absorbs the s59 result and drives the next group with s94, s100, s105 and s131.
        // s100 is read here at its incoming value, because it is updated only near the end.
        st.s116  = st.s59 ^ st.s116;
        st.s59  = st.s94 & ~st.s116;
        st.s123  = st.s100 & ~st.s59;
        st.s113  = st.s59 ^ st.s100;
        st.s113 &= ~st.s105;
        st.s117  = st.s100 & st.s59;
        st.s117 &= ~st.s105;
        st.s117  = st.s59 ^ st.s117;
        st.s119  = st.s94 & ~st.s59;
        st.s127  = st.s100 & ~st.s119;
        st.s127  = st.s119 ^ st.s127;
        st.s119  = st.s100 & ~st.s119;
        st.s119  = st.s105 | st.s119;
        st.s112  = st.s100 & ~st.s59;
        st.s126  = st.s116 ^ st.s94;
        st.s114  = st.s100 & st.s126;
        st.s114  = st.s59 ^ st.s114;
        st.s109  = st.s100 & st.s126;
        st.s0  = st.s126 ^ st.s100;
        st.s0 &= ~st.s105;
        st.s123  = st.s126 ^ st.s123;
        st.s119  = st.s123 ^ st.s119;
        st.s126  = st.s100 & ~st.s126;
        st.s126  = st.s59 ^ st.s126;
        st.s106  = st.s126 ^ st.s106;
        st.s106  = st.s131 & ~st.s106;
        st.s126  = st.s116 & st.s94;
        st.s126  = st.s100 & st.s126;
        st.s126  = st.s94 ^ st.s126;
        st.s126 |= st.s105;
        st.s59  = st.s100 & ~st.s116;
        st.s126  = st.s59 ^ st.s126;
        st.s52  = st.s116 & ~st.s52;
        st.s52  = st.s5 ^ st.s52;
        st.s118  = st.s52 ^ st.s118;
        st.s54 &= ~st.s116;
        st.s54  = st.s55 ^ st.s54;
        // s17 is updated here, after every earlier read of it in this round. s35 is later folded
        // from the s16 chain, and the statements after that combine the two new words.
        st.s17  = st.s54 ^ st.s17;
        st.s54  = st.s116 | st.s94;
        st.s132  = st.s54 ^ st.s132;
        st.s52  = st.s105 & ~st.s132;
        st.s52  = st.s127 ^ st.s52;
        st.s52  = st.s131 & ~st.s52;
        st.s132 |= st.s105;
        st.s5  = st.s105 & ~st.s54;
        st.s5  = st.s123 ^ st.s5;
        st.s5  = st.s131 & st.s5;
        st.s123  = st.s100 & st.s116;
        st.s29 &= ~st.s116;
        st.s29  = st.s55 ^ st.s29;
        st.s133  = st.s29 ^ st.s133;
        st.s29  = st.s102 & st.s133;
        st.s55  = st.s1 ^ st.s133;
        st.s59  = st.s1 & st.s133;
        st.s30  = st.s1 & ~st.s133;
        st.s7  = st.s133 | st.s30;
        st.s21  = st.s133 & ~st.s1;
        st.s77  = st.s133 | st.s1;
        st.s92  = st.s100 & ~st.s116;
        st.s92  = st.s116 ^ st.s92;
        st.s16  = st.s92 & ~st.s105;
        st.s56 &= st.s116;
        st.s56  = st.s31 ^ st.s56;
        st.s134  = st.s56 ^ st.s134;
        st.s135  = st.s116 ^ st.s135;
        st.s107  = st.s135 ^ st.s107;
        st.s0  = st.s135 ^ st.s0;
        st.s0 &= st.s131;
        st.s0  = st.s107 ^ st.s0;
        st.s107  = st.s116 & ~st.s94;
        st.s109  = st.s107 ^ st.s109;
        st.s113  = st.s109 ^ st.s113;
        st.s106  = st.s113 ^ st.s106;
        st.s136  = st.s107 ^ st.s136;
        st.s136 &= ~st.s105;
        st.s136  = st.s114 ^ st.s136;
        st.s136 &= st.s131;
        st.s136  = st.s117 ^ st.s136;
        st.s136 |= st.s49;
        st.s123  = st.s107 ^ st.s123;
        st.s123  = st.s131 & ~st.s123;
        st.s123  = st.s119 ^ st.s123;
        st.s136  = st.s123 ^ st.s136;
        st.s137  = st.s136 ^ st.s137;
        st.s136  = st.s100 & st.s107;
        st.s136  = st.s107 ^ st.s136;
        st.s136 &= ~st.s105;
        st.s136  = st.s54 ^ st.s136;
        st.s52  = st.s136 ^ st.s52;
        st.s52 &= ~st.s49;
        st.s52  = st.s106 ^ st.s52;
        st.s52  = st.s52 ^ st.s130;
        st.s112  = st.s107 ^ st.s112;
        st.s16  = st.s112 ^ st.s16;
        st.s5  = st.s16 ^ st.s5;
        st.s107  = st.s94 | st.s107;
        st.s16  = st.s107 ^ st.s100;
        st.s16 &= ~st.s105;
        st.s16  = st.s92 ^ st.s16;
        st.s16  = st.s131 & ~st.s16;
        st.s16  = st.s126 ^ st.s16;
        st.s16 |= st.s49;
        st.s16  = st.s0 ^ st.s16;
        st.s35  = st.s16 ^ st.s35;
        // With s17 = 1100 and s35 = 1010: s16 = (s17 | s35) ^ s35 = 0100, which is s17 & ~s35, and
        // s0 = s35 & ~s17 = 0010.
        st.s16  = st.s17 | st.s35;
        st.s16  = st.s35 ^ st.s16;
        st.s0  = st.s35 & ~st.s17;
        st.s126  = st.s35 & ~st.s91;
        st.s92  = st.s35 & ~st.s17;
        st.s112  = st.s17 | st.s35;
        st.s106  = st.s35 & ~st.s17;
        st.s107  = st.s100 & st.s107;
        st.s107  = st.s54 ^ st.s107;
        st.s132  = st.s107 ^ st.s132;
        st.s132 &= st.s131;
        st.s107 |= st.s105;
        st.s107  = st.s127 ^ st.s107;
        st.s132  = st.s107 ^ st.s132;
        st.s132 &= ~st.s49;
        st.s132  = st.s5 ^ st.s132;
        // s12 absorbs the s132 result. s12 was a mask for s11 at the top of the round, and the s8
        // and s3 groups below read this new value.
        st.s12  = st.s132 ^ st.s12;
        st.s129 &= ~st.s130;
        st.s129  = st.s124 ^ st.s129;
        // s138 absorbs the s129 result and is combined with s79, s87, s83, s6, s93 and s99.
        // Several fields, such as s127 and s117, are written more than once, and each write is
        // consumed before the next one.
        st.s138  = st.s129 ^ st.s138;
        st.s129  = st.s79 ^ st.s138;
        st.s129 &= ~st.s87;
        st.s124  = st.s138 & st.s83;
        st.s124 &= ~st.s87;
        st.s132  = st.s138 & st.s85;
        st.s132  = st.s15 ^ st.s132;
        st.s132 &= ~st.s87;
        st.s5  = st.s138 & st.s15;
        st.s5  = st.s15 ^ st.s5;
        st.s107  = st.s138 & ~st.s79;
        st.s107 &= st.s87;
        st.s127  = st.s138 & ~st.s6;
        st.s82  = st.s127 ^ st.s82;
        st.s82  = st.s93 & st.s82;
        st.s127  = st.s138 & ~st.s6;
        st.s127  = st.s9 ^ st.s127;
        st.s132  = st.s127 ^ st.s132;
        st.s82  = st.s132 ^ st.s82;
        st.s82 |= st.s99;
        st.s132  = st.s80 ^ st.s138;
        st.s132  = st.s132 ^ st.s87;
        st.s127  = st.s138 & ~st.s79;
        st.s127  = st.s79 ^ st.s127;
        st.s54  = st.s127 & ~st.s87;
        st.s54  = st.s15 ^ st.s54;
        st.s127  = st.s87 | st.s127;
        st.s127  = st.s138 ^ st.s127;
        st.s127  = st.s93 & st.s127;
        st.s127  = st.s54 ^ st.s127;
        st.s82  = st.s127 ^ st.s82;
        // s8 absorbs the s82 result. It was ORed into s7 at the top of the round, and from here it
        // masks s84, s21, s1 and s3 in the later groups.
        st.s8  = st.s82 ^ st.s8;
        st.s82  = st.s8 & ~st.s84;
        st.s127  = st.s8 & ~st.s84;
        st.s54  = st.s30 & st.s8;
        st.s54  = st.s12 | st.s54;
        st.s136  = st.s8 & ~st.s84;
        st.s136  = st.s8 ^ st.s136;
        st.s123  = st.s55 & ~st.s8;
        st.s119  = st.s8 & ~st.s21;
        st.s119 &= ~st.s12;
        st.s117  = st.s138 & ~st.s79;
        st.s117  = st.s83 ^ st.s117;
        st.s81  = st.s117 ^ st.s81;
        st.s81  = st.s93 & st.s81;
        st.s117  = st.s138 & st.s83;
        st.s117  = st.s15 ^ st.s117;
        st.s114  = st.s138 & st.s6;
        st.s107  = st.s114 ^ st.s107;
        st.s107  = st.s93 & st.s107;
        st.s107  = st.s124 ^ st.s107;
        st.s107 |= st.s99;
        st.s114 |= st.s87;
        st.s114  = st.s5 ^ st.s114;
        st.s81  = st.s114 ^ st.s81;
        st.s80  = st.s138 & st.s80;
        st.s80  = st.s79 ^ st.s80;
        st.s4  = st.s80 ^ st.s4;
        st.s4  = st.s93 & ~st.s4;
        st.s85  = st.s85 ^ st.s138;
        st.s80  = st.s138 & ~st.s83;
        st.s80  = st.s53 ^ st.s80;
        st.s80  = st.s87 & ~st.s80;
        st.s80  = st.s117 ^ st.s80;
        st.s28  = st.s80 ^ st.s28;
        st.s107  = st.s28 ^ st.s107;
        // s121 absorbs the s107 result and, together with s133 and s102, produces a run of masked
        // terms. Some of these are identical (s113, s109, s135 and s56 all start as s102 & s53)
        // before they diverge.
        st.s121  = st.s107 ^ st.s121;
        st.s107  = st.s118 & st.s121;
        st.s28  = st.s121 & st.s133;
        st.s80  = st.s102 & st.s28;
        st.s29  = st.s28 ^ st.s29;
        st.s53  = st.s121 & ~st.s133;
        st.s114  = st.s121 & ~st.s53;
        st.s5  = st.s102 & ~st.s114;
        st.s124  = st.s102 & ~st.s53;
        st.s113  = st.s102 & st.s53;
        st.s109  = st.s102 & st.s53;
        st.s135  = st.s102 & st.s53;
        st.s135  = st.s133 ^ st.s135;
        st.s80  = st.s53 ^ st.s80;
        st.s56  = st.s102 & st.s53;
        st.s53  = st.s102 & ~st.s53;
        st.s53  = st.s133 ^ st.s53;
        st.s31  = st.s102 & ~st.s121;
        st.s31  = st.s121 ^ st.s31;
        st.s98  = st.s133 ^ st.s121;
        st.s124  = st.s98 ^ st.s124;
        st.s89  = st.s102 & ~st.s98;
        st.s89  = st.s28 ^ st.s89;
        st.s28  = st.s102 & st.s98;
        st.s28  = st.s114 ^ st.s28;
        st.s114  = st.s133 | st.s121;
        st.s56  = st.s114 ^ st.s56;
        st.s5  = st.s114 ^ st.s5;
        st.s13  = st.s102 & ~st.s121;
        st.s13  = st.s98 ^ st.s13;
        st.s72  = st.s102 & ~st.s121;
        st.s72  = st.s114 ^ st.s72;
        st.s114  = st.s133 & ~st.s121;
        st.s37  = st.s102 & st.s114;
        st.s109  = st.s114 ^ st.s109;
        st.s48  = st.s114 | st.s121;
        st.s64  = st.s102 & st.s48;
        st.s64  = st.s98 ^ st.s64;
        st.s65  = st.s102 & st.s48;
        st.s65  = st.s133 ^ st.s65;
        st.s139  = st.s138 & ~st.s9;
        st.s139  = st.s15 ^ st.s139;
        st.s139  = st.s87 | st.s139;
        st.s139  = st.s117 ^ st.s139;
        st.s4  = st.s139 ^ st.s4;
        st.s4 &= ~st.s99;
        st.s4  = st.s81 ^ st.s4;
        // s140 absorbs the s4 result. The next two statements compute (s140 & ~s104) ^ s104, which
        // equals s140 | s104; with s140 = 1100 and s104 = 1010 the result is 1110.
        st.s140  = st.s4 ^ st.s140;
        st.s4  = st.s140 & ~st.s104;
        st.s4  = st.s104 ^ st.s4;
        st.s81  = st.s140 & ~st.s104;
        st.s139  = st.s104 ^ st.s140;
        st.s117  = st.s140 & st.s104;
        st.s9  = st.s138 & ~st.s9;
        st.s9  = st.s83 ^ st.s9;
        st.s129  = st.s9 ^ st.s129;
        st.s9  = st.s93 & ~st.s129;
        st.s9  = st.s132 ^ st.s9;
        st.s129  = st.s93 & st.s129;
        st.s132  = st.s6 ^ st.s138;
        st.s132 &= ~st.s87;
        st.s132  = st.s85 ^ st.s132;
        st.s129  = st.s132 ^ st.s129;
        st.s129 &= ~st.s99;
        st.s129  = st.s9 ^ st.s129;
        // s78 absorbs the s129 result and is combined with the new s35 and s17 into the s141 to
        // s146 words.
        st.s78  = st.s129 ^ st.s78;
        st.s129  = st.s35 | st.s78;
        st.s106  = st.s129 ^ st.s106;
        st.s9  = st.s129 & ~st.s35;
        st.s9  = st.s17 | st.s9;
        st.s132  = st.s78 & st.s35;
        st.s85  = st.s17 | st.s132;
        st.s85  = st.s129 ^ st.s85;
        st.s83  = st.s17 | st.s132;
        st.s15  = st.s35 & ~st.s132;
        st.s141  = st.s15 ^ st.s17;
        st.s92  = st.s78 ^ st.s92;
        st.s142  = st.s78 ^ st.s35;
        st.s143  = st.s17 | st.s142;
        st.s143  = st.s132 ^ st.s143;
        st.s144  = st.s142 & ~st.s17;
        st.s144  = st.s129 ^ st.s144;
        st.s129  = st.s78 & ~st.s35;
        st.s83  = st.s129 ^ st.s83;
        st.s145  = st.s129 & ~st.s17;
        st.s145  = st.s35 ^ st.s145;
        st.s146  = st.s129 & ~st.s17;
        st.s129  = st.s129 & ~st.s17;
        st.s129  = st.s142 ^ st.s129;
        st.s147  = st.s125 ^ st.s147;
        st.s147 |= st.s103;
        st.s147  = st.s115 ^ st.s147;
        st.s115  = st.s130 & ~st.s147;
        st.s115  = st.s128 ^ st.s115;
        // s148 absorbs the s115 result and is then ORed into, or cleared from, s67, s68, s69, s38,
        // s51, s71, s62 and s50, each of which is finished with s46 as a mask.
        st.s148  = st.s115 ^ st.s148;
        st.s67 |= st.s148;
        st.s67  = st.s34 ^ st.s67;
        st.s67 |= st.s46;
        st.s68 |= st.s148;
        st.s68  = st.s73 ^ st.s68;
        st.s69 |= st.s148;
        st.s69  = st.s39 ^ st.s69;
        st.s69 &= ~st.s46;
        st.s38  = st.s38 & ~st.s148;
        st.s38  = st.s66 ^ st.s38;
        st.s51 |= st.s148;
        st.s51  = st.s70 ^ st.s51;
        st.s51 |= st.s46;
        st.s51  = st.s38 ^ st.s51;
        // s36 absorbs the s51 result. It was read early in the round as a mask, and from here s51
        // and s38 are rebuilt from the new value.
        st.s36  = st.s51 ^ st.s36;
        st.s51  = st.s36 | st.s17;
        st.s38  = st.s112 & ~st.s36;
        st.s71 |= st.s148;
        st.s71  = st.s22 ^ st.s71;
        st.s67  = st.s71 ^ st.s67;
        // s18 absorbs the s67 result. The following statements take s20 & ~s18 into several fields
        // (s71, s22, s39, s73, s34), each of which is consumed separately.
        st.s18  = st.s67 ^ st.s18;
        st.s67  = st.s104 & ~st.s18;
        st.s67  = st.s137 & ~st.s67;
        st.s71  = st.s20 & ~st.s18;
        st.s22  = st.s20 & ~st.s18;
        st.s70  = st.s20 & st.s18;
        st.s66  = st.s20 & st.s18;
        st.s66  = st.s17 & ~st.s66;
        st.s39  = st.s20 & ~st.s18;
        st.s81  = st.s18 & st.s81;
        st.s139 &= ~st.s18;
        st.s73  = st.s20 & ~st.s18;
        st.s73 &= st.s17;
        st.s34  = st.s20 & ~st.s18;
        st.s62 &= ~st.s148;
        st.s62  = st.s32 ^ st.s62;
        st.s62 |= st.s46;
        st.s62  = st.s68 ^ st.s62;
        st.s120  = st.s62 ^ st.s120;
        st.s50 &= ~st.s148;
        st.s50  = st.s57 ^ st.s50;
        st.s69  = st.s50 ^ st.s69;
        // s3 absorbs the s69 result. The group that follows combines the new s3 with s1, s8, s12,
        // s21 and s133, all of which were updated earlier in this call.
        st.s3  = st.s69 ^ st.s3;
        st.s69  = st.s3 & st.s21;
        st.s69 &= ~st.s8;
        st.s50  = st.s21 ^ st.s3;
        st.s50 |= st.s8;
        st.s57  = st.s3 & st.s1;
        st.s57  = st.s59 ^ st.s57;
        st.s59  = st.s57 & ~st.s8;
        st.s62  = st.s3 & st.s7;
        st.s62 |= st.s8;
        st.s68  = st.s3 & ~st.s77;
        st.s68  = st.s55 ^ st.s68;
        st.s123  = st.s68 ^ st.s123;
        st.s123 &= ~st.s12;
        st.s123  = st.s69 ^ st.s123;
        st.s69  = st.s3 & ~st.s1;
        st.s69  = st.s55 ^ st.s69;
        st.s62  = st.s69 ^ st.s62;
        st.s69  = st.s3 & st.s1;
        st.s69  = st.s1 ^ st.s69;
        st.s69 |= st.s8;
        st.s30  = st.s3 & st.s30;
        st.s50  = st.s30 ^ st.s50;
        st.s50 |= st.s12;
        st.s30  = st.s3 & st.s1;
        st.s30  = st.s21 ^ st.s30;
        st.s30 &= ~st.s8;
        st.s30  = st.s57 ^ st.s30;
        st.s30 &= ~st.s12;
        st.s30  = st.s62 ^ st.s30;
        st.s62  = st.s8 | st.s3;
        st.s62 &= st.s12;
        st.s57  = st.s3 & ~st.s55;
        st.s57  = st.s1 ^ st.s57;
        st.s32  = st.s8 | st.s57;
        st.s115  = st.s3 & ~st.s1;
        st.s115 |= st.s8;
        st.s115  = st.s57 ^ st.s115;
        st.s77  = st.s3 & ~st.s77;
        st.s77  = st.s21 ^ st.s77;
        st.s57  = st.s3 & st.s21;
        st.s57  = st.s133 ^ st.s57;
        st.s57 |= st.s8;
        st.s57  = st.s68 ^ st.s57;
        st.s119  = st.s57 ^ st.s119;
        st.s57  = st.s3 & ~st.s133;
        st.s57  = st.s55 ^ st.s57;
        st.s69  = st.s57 ^ st.s69;
        st.s62  = st.s69 ^ st.s62;
        st.s69 |= st.s12;
        st.s69  = st.s115 ^ st.s69;
        st.s59  = st.s57 ^ st.s59;
        st.s59 |= st.s12;
        st.s59  = st.s77 ^ st.s59;
        st.s77  = st.s3 & ~st.s21;
        st.s77  = st.s1 ^ st.s77;
        st.s77 &= ~st.s8;
        st.s50  = st.s77 ^ st.s50;
        st.s7  = st.s3 & st.s7;
        st.s7  = st.s21 ^ st.s7;
        st.s32  = st.s7 ^ st.s32;
        st.s54  = st.s32 ^ st.s54;
        st.s130  = st.s147 & ~st.s130;
        st.s130  = st.s128 ^ st.s130;
        // s149 absorbs the s130 result and gates s42, s58, s74, s44 and s33. It is also combined
        // with s150 and s111 for the last group.
        st.s149  = st.s130 ^ st.s149;
        st.s42 |= st.s149;
        st.s42  = st.s96 ^ st.s42;
        st.s42 &= st.s14;
        st.s58 &= ~st.s149;
        st.s58  = st.s24 ^ st.s58;
        st.s74 |= st.s149;
        st.s74  = st.s27 ^ st.s74;
        st.s27  = st.s150 & ~st.s149;
        st.s24  = st.s150 & ~st.s27;
        st.s96  = st.s63 | st.s24;
        st.s130  = st.s111 | st.s24;
        st.s24  = st.s111 | st.s24;
        st.s24  = st.s61 & st.s24;
        st.s128  = st.s27 & ~st.s111;
        st.s128  = st.s27 ^ st.s128;
        st.s128  = st.s61 & st.s128;
        st.s44 &= ~st.s149;
        st.s44  = st.s10 ^ st.s44;
        st.s42  = st.s44 ^ st.s42;
        // s25 absorbs the s42 result. The next two statements compute (s25 | s91) ^ s91, which
        // equals s25 & ~s91.
        st.s25  = st.s42 ^ st.s25;
        st.s42  = st.s25 | st.s91;
        st.s42  = st.s91 ^ st.s42;
        st.s44  = st.s42 & st.s35;
        st.s42 &= st.s35;
        st.s10  = st.s35 & ~st.s25;
        st.s10  = st.s90 & ~st.s10;
        st.s147  = st.s25 | st.s91;
        st.s32  = st.s147 & ~st.s35;
        st.s147 |= st.s35;
        st.s7  = st.s149 ^ st.s111;
        st.s7  = st.s61 & st.s7;
        st.s21  = st.s149 & ~st.s111;
        st.s21  = st.s150 ^ st.s21;
        st.s21  = st.s61 & ~st.s21;
        st.s21  = st.s150 ^ st.s21;
        st.s21 |= st.s63;
        st.s21  = st.s128 ^ st.s21;
        st.s21 &= ~st.s76;
        st.s33 |= st.s149;
        st.s33  = st.s26 ^ st.s33;
        st.s33  = st.s14 & ~st.s33;
        st.s33  = st.s58 ^ st.s33;
        // s151 absorbs the s33 result, and its complement then masks s50, s119 and s136, feeding
        // the folds into s100, s6 and s46 that follow.
        st.s151  = st.s33 ^ st.s151;
        st.s50 &= ~st.s151;
        st.s50  = st.s62 ^ st.s50;
        st.s100  = st.s50 ^ st.s100;
        st.s119 &= ~st.s151;
        st.s119  = st.s54 ^ st.s119;
        st.s6  = st.s119 ^ st.s6;
        st.s119  = st.s8 & ~st.s151;
        st.s123  = st.s151 | st.s123;
        st.s123  = st.s30 ^ st.s123;
        st.s46  = st.s123 ^ st.s46;
        st.s59 |= st.s151;
        st.s59  = st.s69 ^ st.s59;
        st.s59  = st.s59 ^ st.s14;
        st.s136 &= ~st.s151;
        st.s43 |= st.s149;
        st.s43  = st.s88 ^ st.s43;
        st.s43 &= st.s14;
        st.s88  = st.s149 ^ st.s150;
        // s152 absorbs s149 ^ s150 and then feeds s69 and an OR with s61. s153 is folded in the
        // same way a few statements later.
        st.s152  = st.s88 ^ st.s152;
        st.s69  = st.s152 ^ st.s61;
        st.s152 |= st.s61;
        st.s123  = st.s149 & ~st.s150;
        st.s30  = st.s123 ^ st.s111;
        st.s30  = st.s30 ^ st.s61;
        st.s153  = st.s123 ^ st.s153;
        st.s24  = st.s153 ^ st.s24;
        st.s24 &= ~st.s63;
        st.s54  = st.s123 & ~st.s111;
        st.s50  = st.s123 & ~st.s111;
        st.s50  = st.s27 ^ st.s50;
        st.s130  = st.s123 ^ st.s130;
        st.s62  = st.s61 & ~st.s130;
        st.s62  = st.s50 ^ st.s62;
        st.s24  = st.s62 ^ st.s24;
        st.s130 &= st.s61;
        st.s62  = st.s149 & ~st.s111;
        st.s62  = st.s27 ^ st.s62;
        st.s7  = st.s62 ^ st.s7;
        st.s7 &= ~st.s63;
        st.s62  = st.s149 & ~st.s111;
        st.s62  = st.s61 & ~st.s62;
        st.s50  = st.s111 | st.s149;
        st.s50  = st.s27 ^ st.s50;
        // The round ends without clearing its scratch fields. Values written in these last
        // statements, such as s33, s50, s62 and s7, remain in the state object after process
        // returns.
        st.s33  = st.s50 | st.s61;
    }

}
