/*
 * Advances a shared CipherState by one fixed pass of branch-free bitwise logic, offered through
 * the BlockTransform interface. The constructor keeps a reference to the state object, and
 * transform rewrites its fields in place through roughly a thousand XOR, AND, AND-NOT and OR
 * assignments, so anything else holding the same CipherState sees every change. Many statements
 * read fields that the same method overwrites further down, so each call starts from whatever the
 * previous call, or other code, left in those fields. Results therefore depend on the order of
 * calls. Each stretch of the method follows one pattern: one field is updated, combined with a few
 * others into temporaries, and the finished value is folded into a longer-lived field with XOR.
 */
package unnamed;

/**
 * Every operator used is bitwise, so each bit position of the state fields is computed
 * independently of the others. No step shifts, adds or compares, so no result depends on the
 * numeric value of a field.
 */
final class PermutationRound implements BlockTransform {
    
	/**
	 * The field is final and holds the caller's object rather than a copy, so every assignment in
	 * transform lands in that shared object for the life of this instance.
	 */
	private final CipherState state;

	/**
	 * Stores the argument without checking it; a null state is accepted here and surfaces as a
	 * NullPointerException at the first field access in transform.
	 */
	PermutationRound(CipherState cipherState) {
			state = cipherState;
	}
	
    @Override
    public final void transform(byte[] input, byte[] output) {
        // bRv and bQP are read before this call assigns them. On a repeated call, bRv holds the
        // value left by the combination with bOU in the bjl section, and bQP holds the value left
        // by the bQI and bOZ step.
        state.bRv ^= state.bQP;
        // AND-NOT keeps the bits of bPw where the just-XORed bRv is 0. With bPw = 1100 and bRv =
        // 1010 in the low bits, ~bRv ends in 0101 and the result is 0100. Swapping this with the
        // line above would mask the old bRv instead.
        state.bRv = state.bPw & (~ state.bRv);
        state.bQe ^= state.bQg;
        state.bRt ^= state.bQe;
        state.bPC ^= state.bRt;
        state.bRv ^= state.bPC;
        // The accumulated bRv is folded into bPS, and the new bPS into bRf on the next line. The
        // statements below read the updated bPS, so this chain must finish first.
        state.bPS ^= state.bRv;
        state.bRf ^= state.bPS;
        // bRv has already been consumed by the chain above, so it is reused here as a scratch
        // variable.
        state.bRv = state.bOP | state.bRf;
        state.bPC = state.bOX ^ state.bPS;
        state.bRg ^= state.bPC;
        state.bRg = state.bRg & (~ state.bOP);
        state.bRt = state.bOH | state.bPC;
        // (bOH | bPC) ^ bPC equals bOH & ~bPC. With bOH = 0110 and bPC = 0011, the OR is 0111 and
        // XOR with 0011 leaves 0100, the same as 0110 & 1100.
        state.bRt ^= state.bPC;
        state.bRt = state.bOP | state.bRt;
        state.bQe = state.bOX & (~ state.bPS);
        state.bQP = state.bQe | state.bPS;
        state.bQP = state.bQP & (~ state.bOH);
        state.bQP ^= state.bPS;
        // bQH is XORed with bQe before bQH is overwritten two lines down, so the old bQH survives
        // only inside bRt.
        state.bQH ^= state.bQe;
        state.bRt ^= state.bQH;
        state.bQH = state.bOH | state.bQe;
        state.bQH ^= state.bPS;
        state.bQH = state.bOP & state.bQH;
        state.bPd = state.bQe & (~ state.bOH);
        state.bPd ^= state.bPC;
        state.bPC = state.bOP | state.bPd;
        state.bQH ^= state.bPd;
        state.bRg ^= state.bPd;
        state.bRg = state.bOw & (~ state.bRg);
        state.bRg ^= state.bRt;
        // bRt must be taken as bQD & bRg before the next line ORs bQD into bRg. With the order
        // reversed, bRt would simply equal bQD.
        state.bRt = state.bQD & state.bRg;
        state.bRg = state.bQD | state.bRg;
        state.bPd = state.bOX | state.bPS;
        state.bOv = state.bOP | state.bPd;
        state.bOv ^= state.bRf;
        state.bOv = state.bOw & (~ state.bOv);
        state.bOv ^= state.bQH;
        state.bQH = state.bPd ^ state.bOH;
        state.bPC ^= state.bQH;
        // bPY mixes its value from the previous call with bPd here; later statements in this
        // section use the result as a mask term.
        state.bPY = state.bPd ^ state.bPY;
        state.bPY = state.bPY & (~ state.bOP);
        state.bPd = state.bPS & (~ state.bOX);
        state.bQH = state.bPd & (~ state.bOH);
        state.bQH ^= state.bQe;
        state.bRv ^= state.bQH;
        state.bRv = state.bOw & state.bRv;
        // bPd is rebuilt from itself: bPS & ~(bPS & ~bOX) reduces to bPS & bOX. So bPS = 1100 and
        // bOX = 1010 give 1000.
        state.bPd = state.bPS & (~ state.bPd);
        state.bPd = state.bOH | state.bPd;
        state.bPY ^= state.bPd;
        state.bPY = state.bOw & state.bPY;
        state.bPY ^= state.bPC;
        state.bRt ^= state.bPY;
        state.bRt ^= state.bPw;
        state.bRg ^= state.bPY;
        // bQq takes the finished bRg through XOR, which frees bRg to be rebuilt from bOH and bPS
        // on the following lines.
        state.bQq ^= state.bRg;
        state.bRg = state.bOH | state.bPS;
        // (bOH | bPS) ^ bPS reduces to bOH & ~bPS, the same identity used for bRt above.
        state.bRg ^= state.bPS;
        state.bRg = state.bOP | state.bRg;
        state.bRg ^= state.bQP;
        state.bRv ^= state.bRg;
        state.bRg = state.bQD & state.bRv;
        state.bRg ^= state.bOv;
        // bRe and then bOU take their results by XOR. bOU is read later as one operand in the bPk
        // and bjl combinations.
        state.bRe ^= state.bRg;
        state.bRv |= state.bQD;
        state.bRv ^= state.bOv;
        state.bOU ^= state.bRv;
        // bQg is overwritten with a mask of its old value before bQK is reassigned, so bQK must
        // still hold its value from the previous call here.
        state.bQg = state.bQg & (~ state.bOz);
        state.bQg ^= state.bQK;
        state.bQK = state.bOs & state.bOS;
        state.bRu = state.bQK ^ state.bRu;
        state.zznr ^= state.bRu;
        state.zznr = state.bOK & state.zznr;
        state.zznr ^= state.bQg;
        // zznr is narrowed to the bits set in bPw; bits where bPw is 0 contribute nothing to the
        // bQK fold below.
        state.zznr = state.zznr & state.bPw;
        state.bQg = state.bOz & (~ state.bQK);
        state.bQg ^= state.bPr;
        state.bPr = state.bOz & state.bQK;
        state.bPr ^= state.bPU;
        state.bPr = state.bOK & (~ state.bPr);
        state.bPr ^= state.bQg;
        state.bQa ^= state.bPr;
        state.bPb ^= state.bQa;
        // bPb, just updated from bQa, masks bPj, bPN, bRo and bPK in turn. Each result is then
        // folded into a separate field: bOW, bQn, bjw, and bPK itself.
        state.bPj = state.bPb & (~ state.bPj);
        state.bPj ^= state.bPZ;
        state.bOW ^= state.bPj;
        state.bPN = state.bPb & state.bPN;
        state.bPN ^= state.bRs;
        state.bQn ^= state.bPN;
        state.bRo = state.bPb & (~ state.bRo);
        state.bRo ^= state.bPt;
        state.bjw ^= state.bRo;
        state.bPK = state.bPb & (~ state.bPK);
        state.bPK ^= state.bQY;
        state.bPK ^= state.bOs;
        state.bQK = state.bOz & (~ state.bQK);
        state.bQK ^= state.bRc;
        state.bQK = state.bOK & (~ state.bQK);
        state.bQK ^= state.bRh;
        state.zznr ^= state.bQK;
        // bOR is updated first, so zznr on the next line is built from the new bOR. zznr then
        // serves as the common input for bRh, bRc and bQY.
        state.bOR ^= state.zznr;
        state.zznr = state.bOZ ^ state.bOR;
        state.bRh = state.bPh & (~ state.zznr);
        state.bRc = state.bPh & state.zznr;
        // (bPh & zznr) ^ zznr reduces to zznr & ~bPh. For zznr = 1010 and bPh = 0110, the AND is
        // 0010 and the XOR gives 1000.
        state.bRc ^= state.zznr;
        state.bQY = state.bPh & (~ state.zznr);
        // (bPh & ~zznr) ^ zznr reduces to bPh | zznr, because the two terms never share a set bit.
        // bPh = 0110 and zznr = 1010 give 0100 ^ 1010 = 1110.
        state.bQY ^= state.zznr;
        state.zznr = state.bPp & (~ state.bQY);
        state.bQY ^= state.bPp;
        state.bRo = state.bOR & (~ state.bOZ);
        state.bQy ^= state.bRo;
        state.bPt = state.bPp & (~ state.bQy);
        state.bPN = state.bOR & (~ state.bRo);
        state.bRs = state.bPh & (~ state.bPN);
        state.bRs ^= state.bOR;
        state.bPN = state.bPh & (~ state.bPN);
        // bPj, bPZ and bQa all start from the same bPh & ~bOR. Each copy is modified differently
        // afterwards, so the three fields cannot be merged.
        state.bPj = state.bPh & (~ state.bOR);
        state.bPZ = state.bPh & (~ state.bOR);
        state.bPZ ^= state.bOZ;
        state.bPZ = state.bPp | state.bPZ;
        state.bQa = state.bPh & (~ state.bOR);
        state.bPr = state.bOZ & state.bOR;
        state.bQg = state.bPr & (~ state.bPp);
        state.bQg ^= state.bRh;
        state.bQg |= state.bPx;
        state.bPj ^= state.bPr;
        state.bPU = state.bPj & (~ state.bPp);
        state.bPU ^= state.bQy;
        state.bPU = state.bPU & (~ state.bPx);
        state.bPj = state.bPj & state.bPp;
        state.bPj ^= state.bPD;
        state.bPj = state.bPj & (~ state.bPx);
        state.bPj ^= state.bPt;
        state.bPj = state.bPX & state.bPj;
        state.bPt = state.bPh & state.bPr;
        state.bPt ^= state.bOZ;
        // bPD and bPt receive the same bPt & bPp. They diverge later when bPD is XORed with bPN
        // and bPt with bQm.
        state.bPD = state.bPt & state.bPp;
        state.bPt = state.bPt & state.bPp;
        state.bPr = state.bPh & state.bPr;
        state.bQy = state.bOZ & (~ state.bOR);
        state.bRu = state.bPp & (~ state.bQy);
        state.bRu ^= state.bRc;
        state.bQg ^= state.bRu;
        state.bRu = state.bPh & (~ state.bQy);
        state.bRu ^= state.bRo;
        state.zznr ^= state.bRu;
        // bQs and then bPq take their results by XOR. bPq is read later as a mask alongside bQE
        // and bQO.
        state.bQs ^= state.zznr;
        state.bPj ^= state.bQs;
        state.bPq ^= state.bPj;
        state.bQy = state.bPh & state.bQy;
        state.bPj = state.bOR | state.bOZ;
        state.bPN ^= state.bPj;
        state.bPZ ^= state.bPN;
        state.bPZ |= state.bPx;
        state.bPZ ^= state.bQY;
        state.bPD ^= state.bPN;
        state.bPN = state.bPh & (~ state.bPj);
        state.bPN = state.bPN & state.bPp;
        state.bPN ^= state.bQy;
        state.bPU ^= state.bPN;
        state.bPU = state.bPX & (~ state.bPU);
        state.bPU ^= state.bQg;
        // bPU is finished here by folding in bOz. Its AND-NOT with bPK becomes bQg, and both stay
        // live through the bOK section near the end.
        state.bPU ^= state.bOz;
        state.bQg = state.bPU & (~ state.bPK);
        state.bQm ^= state.bPj;
        state.bPt ^= state.bQm;
        state.bQm = state.bPh & (~ state.bPj);
        state.bQm ^= state.bRo;
        state.bPr ^= state.bPj;
        state.bPr = state.bPp & (~ state.bPr);
        state.bPr ^= state.bRh;
        state.bQa ^= state.bPj;
        state.bPj = state.bPp & (~ state.bQa);
        state.bPj ^= state.bRs;
        state.bPj |= state.bPx;
        state.bPj ^= state.bPr;
        state.bPj = state.bPX & state.bPj;
        state.bQa = state.bPp & (~ state.bQa);
        state.bQa ^= state.bQm;
        state.bQa = state.bQa & (~ state.bPx);
        state.bQa ^= state.bPt;
        state.bQa = state.bPX & (~ state.bQa);
        state.bQa ^= state.bPZ;
        // bOB receives the completed bQa. bOB is read later as a mask in the bQR section.
        state.bOB ^= state.bQa;
        state.bQa = state.bPp & state.bOR;
        state.bQa ^= state.bRc;
        state.bQa |= state.bPx;
        state.bQa ^= state.bPD;
        state.bPj ^= state.bQa;
        state.bQG ^= state.bPj;
        state.bOV = state.bOs | state.bOV;
        state.bOV ^= state.bPm;
        state.bQA ^= state.bOV;
        // bPv is updated here and then feeds almost every step up to the bOA section, mostly as
        // bPv | x or x & ~bPv.
        state.bPv ^= state.bQA;
        state.bQA = state.bPv | state.bOy;
        // (bPv | bOy) ^ bOy reduces to bPv & ~bOy before it is masked with bjx. So bPv = 1100 and
        // bOy = 1010 give 0100.
        state.bQA ^= state.bOy;
        state.bQA = state.bjx & state.bQA;
        state.bQA ^= state.bPv;
        state.bOV = state.bPy & (~ state.bPv);
        state.bOV ^= state.bjv;
        state.bPm = state.bOP & (~ state.bPv);
        state.bPm ^= state.bPy;
        state.bPj = state.bPn & state.bPm;
        state.bQa = state.bPn & (~ state.bPm);
        state.bPD = state.bPy & (~ state.bPv);
        state.bPD = state.bPD & (~ state.bPn);
        state.bPD = state.bOy & (~ state.bPD);
        state.bRc = state.bOZ & (~ state.bPv);
        state.bRc = state.bRc & (~ state.bOR);
        state.bPZ = state.bPv | state.bQU;
        state.bPZ ^= state.bQI;
        state.bPt = state.bPz & (~ state.bPv);
        state.bPt ^= state.bQT;
        state.bPt = state.bjx & (~ state.bPt);
        state.bQm = state.bjv & (~ state.bPv);
        state.bQm ^= state.bOX;
        state.bQm = state.bPn & (~ state.bQm);
        state.bQm ^= state.bOV;
        state.bQm = state.bOy & state.bQm;
        state.bOV = state.bPv | state.bOX;
        state.bOV ^= state.bOt;
        state.bPj ^= state.bOV;
        state.bOV = state.bPy & (~ state.bPv);
        state.bOV ^= state.bOX;
        state.bOV = state.bPn & (~ state.bOV);
        state.bPr = state.bOZ & (~ state.bPv);
        state.bPr ^= state.bPz;
        state.bPr = state.bPr & state.bjx;
        state.bPr ^= state.bQX;
        state.bPz = state.bPv | state.bQI;
        state.bPz ^= state.bOy;
        state.bRs = state.bjx | state.bPz;
        state.bRs ^= state.bQX;
        state.bRs = state.bRs & (~ state.bOR);
        state.bPz = state.bPz & (~ state.bjx);
        state.bQU = state.bQU & (~ state.bPv);
        state.bQU ^= state.bOZ;
        state.bQU = state.bjx & (~ state.bQU);
        state.bQU ^= state.bPZ;
        state.bQU = state.bOR | state.bQU;
        state.bPZ = state.bPv | state.bQZ;
        state.bPZ ^= state.bPy;
        state.bRh = state.bOX ^ state.bPv;
        state.bPi = state.bPv | state.bPi;
        state.bPi ^= state.bOy;
        state.bQZ = state.bPv | state.bQZ;
        state.bQZ ^= state.bjv;
        state.bQa ^= state.bQZ;
        state.bQZ = state.bQX & (~ state.bPv);
        state.bQZ ^= state.bQX;
        state.bQZ = state.bQZ & (~ state.bjx);
        state.bQZ = state.bOR | state.bQZ;
        state.bRo = state.bOP & (~ state.bPv);
        state.bRo ^= state.bON;
        state.bRo = state.bPn & (~ state.bRo);
        state.bON = state.bOP ^ state.bPv;
        state.bPO ^= state.bON;
        state.bQm ^= state.bPO;
        state.bQX = state.bPv | state.bQX;
        state.bQX ^= state.bPH;
        state.bQX = state.bOR | state.bQX;
        state.bQX ^= state.bPi;
        state.bQX = state.bOJ | state.bQX;
        state.bQo = state.bQo & (~ state.bPv);
        state.bQo ^= state.bOX;
        state.bQo = state.bPn & (~ state.bQo);
        state.bQo ^= state.bRh;
        state.bQT = state.bQT ^ state.bPv;
        state.bPt ^= state.bQT;
        state.bQU ^= state.bPt;
        state.bQX ^= state.bQU;
        // bPk takes the bQX result by XOR. The next four lines derive from the new bPk, so this
        // fold must come first.
        state.bPk ^= state.bQX;
        // bQX, bQU and bPt all receive the same bPk | bOU. They diverge later when each is XORed
        // with a different term in the bjl section.
        state.bQX = state.bPk | state.bOU;
        state.bQU = state.bPk | state.bOU;
        state.bPt = state.bPk | state.bOU;
        state.bQT = state.bOU & (~ state.bPk);
        state.bPM = state.bPM ^ state.bPv;
        state.bRh = state.bPn & state.bPM;
        state.bRh ^= state.bPZ;
        state.bPZ = state.bOy & (~ state.bRh);
        state.bPZ ^= state.bRh;
        state.bPZ = state.bPZ & (~ state.bPf);
        state.bRh = state.bPn & state.bPM;
        state.bRh ^= state.bON;
        state.bRh = state.bOy & state.bRh;
        state.bRh ^= state.bQo;
        state.bPZ ^= state.bRh;
        // bOu receives bPZ by XOR. bOu is read later in the bQR and bOK sections.
        state.bOu ^= state.bPZ;
        state.bPM = state.bPM | state.bPn;
        state.bPM = state.bOy & (~ state.bPM);
        state.bPZ = state.bPv | state.bQI;
        state.bPZ = state.bPZ & (~ state.bOR);
        state.bPZ ^= state.bQA;
        state.bPZ = state.bPZ & (~ state.bOJ);
        state.bQA = state.bPv | state.bPy;
        state.bQA ^= state.bOP;
        state.bOV ^= state.bQA;
        state.bPD ^= state.bOV;
        state.bQb ^= state.bQA;
        state.bQb = state.bOy & (~ state.bQb);
        state.bQb ^= state.bQa;
        state.bQa = state.bPv | state.bQI;
        // (bPv | bQI) ^ bQI reduces to bPv & ~bQI, which is then mixed into bRc.
        state.bQa ^= state.bQI;
        state.bRc ^= state.bQa;
        state.bRc |= state.bOJ;
        state.bQa = state.bPv | state.bOP;
        state.bQa = state.bPn & (~ state.bQa);
        state.bQa ^= state.bjv;
        state.bQa = state.bOy & (~ state.bQa);
        state.bQa ^= state.bOX;
        state.bQa |= state.bPf;
        state.bQa ^= state.bQm;
        // bOI is folded in first, so bQa and bQm on the next lines use its new value.
        state.bOI ^= state.bQa;
        state.bQa = state.bjw & (~ state.bOI);
        state.bQm = state.bOI ^ state.bjw;
        state.bjv = state.bPn & (~ state.bPv);
        state.bjv ^= state.bPm;
        state.bPM ^= state.bjv;
        state.bPM |= state.bPf;
        state.bPM ^= state.bPD;
        // bjl takes the bPM result by XOR. The following block pairs the new bjl with bPk and bOU
        // in many AND, AND-NOT, OR and XOR combinations.
        state.bjl ^= state.bPM;
        state.bPM = state.bjl & (~ state.bPk);
        state.bPD = state.bjl & (~ state.bOU);
        // bjv, bPm and bQA receive the same bPD & ~bPk. bPm and bQA are then XORed with different
        // values further down, so the copies must stay separate.
        state.bjv = state.bPD & (~ state.bPk);
        state.bPm = state.bPD & (~ state.bPk);
        state.bQA = state.bPD & (~ state.bPk);
        state.bOV = state.bPk | state.bjl;
        // bjl ^ (bPk | bjl) reduces to bPk & ~bjl. With bPk = 0101 and bjl = 0011, the OR is 0111
        // and the XOR gives 0100.
        state.bOV = state.bjl ^ state.bOV;
        state.bRh = state.bOU ^ state.bjl;
        state.bQo = state.bRh & (~ state.bPk);
        state.bPM = state.bRh ^ state.bPM;
        state.bON = state.bRh & (~ state.bPk);
        state.bRh = state.bPk | state.bRh;
        state.bRh = state.bOU ^ state.bRh;
        state.bPt = state.bjl ^ state.bPt;
        state.bPH = state.bPk | state.bjl;
        state.bPH = state.bPD ^ state.bPH;
        state.bPO = state.bjl ^ state.bPk;
        state.bPN = state.bjl & (~ state.bPk);
        state.bQy = state.bjl & (~ state.bPk);
        state.bQY = state.bOU | state.bjl;
        state.bQT = state.bQY ^ state.bQT;
        state.bQs = state.bPk | state.bQY;
        state.bQs = state.bPD ^ state.bQs;
        state.bQA = state.bQY ^ state.bQA;
        state.bQy = state.bQY ^ state.bQy;
        state.bPD = state.bQY & (~ state.bjl);
        state.bQX = state.bPD ^ state.bQX;
        state.bPD = state.bPk | state.bQY;
        state.zznr = state.bPk | state.bjl;
        state.bRu = state.bOU & (~ state.bjl);
        state.bRv = state.bRu & (~ state.bPk);
        state.bRv = state.bOU ^ state.bRv;
        state.bPN = state.bRu ^ state.bPN;
        state.bOv = state.bRu & (~ state.bPk);
        state.bOv = state.bQY ^ state.bOv;
        state.bON = state.bRu ^ state.bON;
        state.bRu = state.bOU & state.bjl;
        state.bQo = state.bRu ^ state.bQo;
        state.bQU = state.bRu ^ state.bQU;
        state.bPm = state.bRu ^ state.bPm;
        state.bRg = state.bPk | state.bRu;
        state.bRg = state.bOU ^ state.bRg;
        // bRu is overwritten with bjl & ~bRu only after its previous value has fed bQo, bQU, bPm
        // and bRg.
        state.bRu = state.bjl & (~ state.bRu);
        state.bQP = state.bQI & (~ state.bPv);
        state.bQP ^= state.bOZ;
        state.bQt ^= state.bQP;
        state.bQt = state.bQt & (~ state.bOR);
        state.bQt ^= state.bPr;
        state.bQt = state.bOJ | state.bQt;
        state.bPz ^= state.bQP;
        state.bRs ^= state.bPz;
        state.bRc ^= state.bRs;
        // bQE takes its result by XOR here. It is then read as a mask in the bOG, bQO and bjA
        // steps.
        state.bQE ^= state.bRc;
        state.bRc = state.bjl & (~ state.bQE);
        state.bRs = state.bPq & (~ state.bQE);
        state.bOt = state.bOt & (~ state.bPv);
        state.bOt ^= state.bPy;
        state.bRo ^= state.bOt;
        state.bRo = state.bOy & state.bRo;
        state.bRo ^= state.bPj;
        state.bRo = state.bPf | state.bRo;
        state.bRo ^= state.bQb;
        // bRo is finished by XOR with bOC. bQb, bPj and bOt are then built from it, and bRo is
        // read again in the bOK section.
        state.bRo ^= state.bOC;
        state.bQb = state.bPK | state.bRo;
        state.bPj = state.bRo & (~ state.bPK);
        state.bOt = state.bPU | state.bRo;
        state.bQI = state.bQI & (~ state.bPv);
        state.bQI = state.bQI & (~ state.bjx);
        state.bQI = state.bPv ^ state.bQI;
        state.bQI = state.bOR | state.bQI;
        state.bQI ^= state.bQl;
        state.bPZ ^= state.bQI;
        // bOS takes bPZ by XOR. bOS is used later as an OR or AND-NOT term in the bOK section.
        state.bOS ^= state.bPZ;
        state.bPZ = state.bOZ & (~ state.bPv);
        state.bPZ ^= state.bOy;
        state.bPZ = state.bPZ & (~ state.bjx);
        state.bPZ ^= state.bPi;
        state.bQZ ^= state.bPZ;
        state.bQt ^= state.bQZ;
        // bPo is updated before bQt is rebuilt from it as bPo | bRt.
        state.bPo ^= state.bQt;
        state.bQt = state.bPo | state.bRt;
        state.bRk = state.bRk & (~ state.bOs);
        state.bRk ^= state.bOD;
        state.bRk = state.bPw & state.bRk;
        state.bRk ^= state.bPA;
        // bOA takes bRk by XOR, and this section then combines it with bQQ, bPX, bQu and bPx. bPP
        // is read before it is reassigned, so it still holds the value left at the end of the
        // previous call.
        state.bOA ^= state.bRk;
        state.bRk = state.bRd ^ state.bOA;
        state.bPA = state.bOA & (~ state.bQQ);
        state.bOD = state.bPX & state.bPA;
        state.bPA = state.bPX & (~ state.bPA);
        state.bPA ^= state.bRm;
        state.bPA = state.bQu & state.bPA;
        state.bQZ = state.bOA & (~ state.bQx);
        state.bQZ ^= state.bQQ;
        state.bQZ = state.bPX & state.bQZ;
        state.bPZ = state.bOA & (~ state.bQQ);
        state.bPZ ^= state.bQx;
        state.bPi = state.bPX & state.bPZ;
        state.bPi ^= state.bRk;
        state.bPA ^= state.bPi;
        state.bPi = state.bPX | state.bPZ;
        state.bPi = state.bQu & state.bPi;
        state.bRk = state.bOA & state.bQQ;
        state.bRk ^= state.bPP;
        state.bQI = state.bPX & state.bRk;
        state.bRk = state.bPX & state.bRk;
        state.bQl = state.bOA & state.bQQ;
        state.bQl ^= state.bQx;
        state.bQl = state.bPX & (~ state.bQl);
        state.bPy = state.bOA & (~ state.bQQ);
        state.bPy ^= state.bPP;
        state.bRk ^= state.bPy;
        state.bRk = state.bQu & (~ state.bRk);
        state.bPy = state.bOA & (~ state.bQQ);
        state.bPy ^= state.bRm;
        state.bPy = state.bPX & state.bPy;
        state.bPy = state.bQu & (~ state.bPy);
        state.bPP = state.bRm ^ state.bOA;
        state.bQZ ^= state.bPP;
        state.bPP = state.bPP & (~ state.bPX);
        state.bPW = state.bOA & (~ state.bPW);
        state.bPW = state.bRm ^ state.bPW;
        state.bPP = state.bPW ^ state.bPP;
        state.bPP = state.bQu & state.bPP;
        state.bPP = state.bQZ ^ state.bPP;
        state.bPP = state.bPx | state.bPP;
        state.bQZ = state.bQQ ^ state.bOA;
        state.bQZ = state.bPX & state.bQZ;
        state.bQZ = state.bPW ^ state.bQZ;
        state.bPW = state.bOA & (~ state.bPE);
        state.bOD ^= state.bPW;
        state.bRk ^= state.bOD;
        state.bRk = state.bRk & state.bPx;
        state.bRd = state.bOA & (~ state.bRd);
        state.bRd ^= state.bPE;
        state.bQV ^= state.bRd;
        state.bQV = state.bQu & (~ state.bQV);
        state.bQV = state.bPx & (~ state.bQV);
        state.bQV ^= state.bPA;
        // bPa takes bQV by XOR. bPa then masks several values in the bOK section.
        state.bPa ^= state.bQV;
        state.bQI ^= state.bRd;
        state.bQI = state.bQu & state.bQI;
        state.bQI ^= state.bQZ;
        state.bQI = state.bQI & state.bPx;
        state.bQZ = state.bOA & state.bQQ;
        state.bQZ ^= state.bQQ;
        state.bQZ = state.bPX & (~ state.bQZ);
        state.bQZ = state.bPZ ^ state.bQZ;
        state.bPy ^= state.bQZ;
        state.bQI ^= state.bPy;
        // bOQ is folded in. The block that follows pairs bOQ with bOI, bjw and bRt to refill many
        // scratch fields.
        state.bOQ ^= state.bQI;
        state.bQI = state.bOQ & (~ state.bOI);
        // bOQ & ~(bOQ & ~bOI) reduces to bOQ & bOI. With bOQ = 1100 and bOI = 1010, bQI is 0100
        // and bQZ becomes 1000.
        state.bQZ = state.bOQ & (~ state.bQI);
        state.bQZ = state.bQZ ^ state.bjw;
        state.bPZ = state.bRt | state.bOQ;
        state.bRd = state.bPo | state.bPZ;
        state.bQV = state.bOQ & (~ state.bRt);
        state.bPA = state.bOQ & (~ state.bQV);
        state.bPE = state.bjw & (~ state.bOQ);
        state.bOD = state.bOQ & state.bOI;
        state.bPE = state.bOD ^ state.bPE;
        state.bPW = state.bjw & state.bOD;
        state.bRm = state.bRt ^ state.bOQ;
        state.bPz = state.bjw & state.bOQ;
        state.bPz ^= state.bQI;
        state.bQP = state.bjw & state.bOQ;
        state.bQP ^= state.bOD;
        state.bOD = state.bOI & (~ state.bOQ);
        state.bPr = state.bOD | state.bOQ;
        state.bPr = state.bPr ^ state.bjw;
        state.bPW = state.bOD ^ state.bPW;
        state.bPY = state.bjw & state.bOQ;
        state.bPY = state.bOD ^ state.bPY;
        state.bOD = state.bjw & (~ state.bOQ);
        state.bOD ^= state.bQI;
        state.bPC = state.bjw & (~ state.bOQ);
        state.bPd = state.bRt & (~ state.bOQ);
        state.bQH = state.bOQ | state.bPd;
        state.bQe = state.bOI ^ state.bOQ;
        state.bRf = state.bjw & (~ state.bQe);
        // bQe ^ (bjw & ~bQe) reduces to bQe | bjw, since the two terms are disjoint.
        state.bRf = state.bQe ^ state.bRf;
        state.bPV = state.bjw & state.bQe;
        // bQe ^ (bjw & bQe) reduces to bQe & ~bjw.
        state.bPV = state.bQe ^ state.bPV;
        state.bPC ^= state.bQe;
        state.bRb = state.bjw & state.bQe;
        state.bRb ^= state.bOQ;
        state.bQv = state.bjw & state.bOQ;
        state.bQv ^= state.bOI;
        state.bQJ = state.bRt & state.bOQ;
        state.bPP = state.bPy ^ state.bPP;
        state.bOM = state.bPP ^ state.bOM;
        state.bPT = state.bOA & state.bPT;
        state.bPT = state.bQQ ^ state.bPT;
        state.bQl = state.bPT ^ state.bQl;
        state.bPi = state.bQl ^ state.bPi;
        state.bRk = state.bPi ^ state.bRk;
        // bjA takes bRk by XOR. The next line uses the new bjA to mask bRc.
        state.bjA = state.bRk ^ state.bjA;
        state.bRc = state.bjA & (~ state.bRc);
        state.bOC = state.bOC & state.bOs;
        state.bOC = state.bPB ^ state.bOC;
        state.bOC = state.bOz | state.bOC;
        state.bQk = state.bOC ^ state.bQk;
        state.bQk = state.bQk & (~ state.bPw);
        state.bQk = state.bQK ^ state.bQk;
        // bRj takes bQk by XOR. The long block that follows combines the new bRj with bRq, bOF,
        // bPJ and bQD.
        state.bRj = state.bQk ^ state.bRj;
        state.bQk = state.bRj & (~ state.bRq);
        // bQK and bQk both end up equal to bOF | bQk. They diverge later when each is XORed with a
        // different value in the bQL section.
        state.bQK = state.bOF | state.bQk;
        state.bQk = state.bOF | state.bQk;
        state.bQc = state.bRj & state.bQc;
        state.bQc = state.bRw ^ state.bQc;
        state.bQc = state.bPJ & (~ state.bQc);
        state.bRp = state.bRj & (~ state.bRp);
        state.bRp = state.bRy ^ state.bRp;
        state.bRy = state.bRj & (~ state.bRq);
        state.bRy = state.bRq ^ state.bRy;
        state.bRy = state.bOF & state.bRy;
        state.bQi = state.bRj & (~ state.bQi);
        state.bQi = state.bQw ^ state.bQi;
        state.bQi = state.bPJ & (~ state.bQi);
        state.bRi = state.bRi & (~ state.bRj);
        state.bQw = state.bRj & (~ state.bOF);
        state.bRw = state.bRj & state.bRq;
        state.bOC = state.bRj & (~ state.bPL);
        state.bOC = state.bQj ^ state.bOC;
        state.bOz = state.bRj & state.bRl;
        state.bOz = state.bRa ^ state.bOz;
        state.bOz = state.bPJ & (~ state.bOz);
        state.bOO = state.bRj & (~ state.bOO);
        state.bOO = state.bPG ^ state.bOO;
        state.bOO = state.bPJ & (~ state.bOO);
        state.bOO = state.bRp ^ state.bOO;
        state.bRp = state.bRj & state.bRq;
        state.bRp = state.bRq ^ state.bRp;
        state.bRp = state.bRp & (~ state.bOF);
        state.bPG = state.bPs | state.bRj;
        state.bPG = state.bQj ^ state.bPG;
        state.bOz = state.bPG ^ state.bOz;
        state.bPG = state.bRj & state.bQj;
        state.bPG = state.bRr ^ state.bPG;
        state.bPG = state.bPJ & state.bPG;
        state.bPG = state.bQF ^ state.bPG;
        state.bPG = state.bQD & (~ state.bPG);
        state.bPG = state.bOO ^ state.bPG;
        // bPg takes the completed bPG by XOR, and bPG is then free for reuse.
        state.bPg = state.bPG ^ state.bPg;
        state.bQh = state.bRj & (~ state.bQh);
        state.bQh = state.bPs ^ state.bQh;
        state.bQh = state.bPJ & state.bQh;
        state.bQh = state.bOC ^ state.bQh;
        state.bQM = state.bRj & (~ state.bQM);
        state.bQM = state.bRr ^ state.bQM;
        state.bQc = state.bQM ^ state.bQc;
        state.bRl = state.bRj & state.bRl;
        state.bRl = state.bRn ^ state.bRl;
        state.bRl = state.bQD & (~ state.bRl);
        state.bRl = state.bQc ^ state.bRl;
        // bOG takes bRl by XOR. The following steps pair bOG with bjl, bQE, bjA and bOW.
        state.bOG = state.bRl ^ state.bOG;
        state.bRl = state.bOG | state.bjl;
        state.bQc = state.bOG & (~ state.bQE);
        state.bRn = state.bOG ^ state.bjl;
        state.bQM = state.bRn & (~ state.bQE);
        state.bQM ^= state.bOG;
        state.bQM = state.bjA & (~ state.bQM);
        state.bRr = state.bRn & (~ state.bQE);
        state.bRr = state.bRl ^ state.bRr;
        state.bRr = state.bjA & (~ state.bRr);
        state.bRl = state.bRn & (~ state.bQE);
        state.bRl = state.bjl ^ state.bRl;
        state.bRc = state.bRl ^ state.bRc;
        state.bQc = state.bRn ^ state.bQc;
        state.bQc = state.bjA & state.bQc;
        state.bRl = state.bQE | state.bRn;
        state.bRl ^= state.bOG;
        state.bRr = state.bRl ^ state.bRr;
        state.bRl = state.bQE | state.bRn;
        // bRn ^ (bQE | bRn) reduces to bQE & ~bRn.
        state.bRl = state.bRn ^ state.bRl;
        // bRn must take the bjA half of bRl before bRl keeps the other half. In the reverse order,
        // bRn would be (bRl & ~bjA) & bjA, which is always 0.
        state.bRn = state.bRl & state.bjA;
        state.bRl = state.bRl & (~ state.bjA);
        state.bOC = state.bjl & (~ state.bOG);
        state.bPs = state.bQE | state.bOC;
        state.bPG = state.bjA & (~ state.bOC);
        state.bRn = state.bOC ^ state.bRn;
        state.bRn = state.bOW | state.bRn;
        state.bOO = state.bOC & (~ state.bQE);
        state.bQF = state.bQE | state.bOG;
        state.bRa = state.bjl & state.bOG;
        state.bQF = state.bRa ^ state.bQF;
        state.bQc = state.bQF ^ state.bQc;
        state.bRn = state.bQc ^ state.bRn;
        state.bQc = state.bOG & (~ state.bjl);
        state.bQF = state.bQc & (~ state.bQE);
        state.bQF = state.bOC ^ state.bQF;
        state.bPG = state.bQF ^ state.bPG;
        state.bPG = state.bOW | state.bPG;
        state.bPG = state.bRr ^ state.bPG;
        // bRr must read bPG before bPG is masked on the next line. In the reverse order, bQG &
        // ~(bPG & ~bQG) would equal bQG.
        state.bRr = state.bQG & (~ state.bPG);
        state.bPG = state.bPG & (~ state.bQG);
        state.bQF = state.bjA & (~ state.bQc);
        state.bQF = state.bOO ^ state.bQF;
        state.bQF = state.bQF & (~ state.bOW);
        state.bPs = state.bQc ^ state.bPs;
        state.bQM = state.bPs ^ state.bQM;
        state.bQF = state.bQM ^ state.bQF;
        state.bQM = state.bQG | state.bQF;
        state.bQM = state.bRn ^ state.bQM;
        // bjz takes bQM by XOR, while bQF continues and is later folded with bPJ.
        state.bjz = state.bQM ^ state.bjz;
        state.bQF = state.bQF & state.bQG;
        state.bQF = state.bRn ^ state.bQF;
        state.bQF = state.bQF ^ state.bPJ;
        state.bRl = state.bQc ^ state.bRl;
        state.bRl = state.bOW | state.bRl;
        state.bRl = state.bRc ^ state.bRl;
        state.bPG = state.bRl ^ state.bPG;
        // bPn and bPx take the finished bPG and bRr by XOR. Both are read again in the bOZ and bOK
        // steps.
        state.bPn = state.bPG ^ state.bPn;
        state.bRr = state.bRl ^ state.bRr;
        state.bPx = state.bRr ^ state.bPx;
        state.bQj = state.bRj & (~ state.bQj);
        state.bQj = state.bPQ ^ state.bQj;
        state.bQi = state.bQj ^ state.bQi;
        state.bQi = state.bQD & (~ state.bQi);
        state.bQi = state.bQh ^ state.bQi;
        // bQO takes bQi by XOR and is then combined with bQE, bPq, bQa and bOW.
        state.bQO = state.bQi ^ state.bQO;
        state.bQi = state.bQO | state.bQa;
        state.bQh = state.bQO & (~ state.bQE);
        state.bQj = state.bQO & (~ state.bQE);
        state.bPQ = state.bQj & state.bPq;
        state.bQj = state.bQj & state.bPq;
        state.bRr = state.bPq | state.bQO;
        state.bRr = state.bRr & (~ state.bOW);
        state.bRl = state.bQE | state.bQO;
        state.bPG = state.bPq & (~ state.bRl);
        state.bRl = state.bPq & state.bRl;
        state.bPL = state.bRj & state.bPL;
        state.bPL = state.bQp ^ state.bPL;
        state.bPL = state.bPJ & (~ state.bPL);
        state.bPL = state.bRi ^ state.bPL;
        state.bPL = state.bQD & (~ state.bPL);
        state.bPL = state.bOz ^ state.bPL;
        // bQR takes bPL by XOR. The following block pairs the new bQR with bOu, bOM, bOU, bQn and
        // bOB.
        state.bQR = state.bPL ^ state.bQR;
        state.bPL = state.bQR & (~ state.bOu);
        state.bPL = state.bPL & (~ state.bRe);
        state.bOz = state.bQR | state.bOM;
        state.bRi = state.bOu | state.bOz;
        state.bRi = state.bOz ^ state.bRi;
        state.bRi = state.bOU & state.bRi;
        state.bQp = state.bOz & (~ state.bOu);
        state.bQp = state.bQR ^ state.bQp;
        state.bRc = state.bOU & state.bQp;
        state.bQp = state.bQp & (~ state.bOU);
        state.bQc = state.bOz & (~ state.bOu);
        state.bRn = state.bOz & (~ state.bOu);
        state.bQM = state.bOz & (~ state.bOM);
        state.bPs = state.bOu | state.bQM;
        state.bPs = state.bQR ^ state.bPs;
        state.bQM = state.bOu | state.bQM;
        state.bQM = state.bQM | state.bOU;
        state.bOO = state.bQR & (~ state.bOM);
        state.bOC = state.bOO & (~ state.bOu);
        state.bOC = state.bOM ^ state.bOC;
        state.bOO = state.bOO & (~ state.bOu);
        state.bRa = state.bQR & (~ state.bOu);
        state.bPB = state.bQR ^ state.bOM;
        state.bRk = state.bPB & (~ state.bOu);
        state.bPi = state.bOU | state.bRk;
        state.bPi = state.bPs ^ state.bPi;
        state.bRk = state.bRk & (~ state.bOU);
        state.bRk = state.bOC ^ state.bRk;
        state.bRn = state.bPB ^ state.bRn;
        state.bRn = state.bRn & (~ state.bOU);
        state.bRn = state.bPs ^ state.bRn;
        state.bRn = state.bRn | state.bQn;
        state.bQp ^= state.bPB;
        state.bOO = state.bPB ^ state.bOO;
        state.bOC = state.bOU & state.bOO;
        state.bOC = state.bQn | state.bOC;
        state.bOC = state.bPi ^ state.bOC;
        state.bOO = state.bOU & (~ state.bOO);
        state.bOO = state.bPs ^ state.bOO;
        state.bRn = state.bOO ^ state.bRn;
        state.bOO = state.bQR & (~ state.bOu);
        state.bOO = state.bQR ^ state.bOO;
        state.bPs = state.bOO & (~ state.bOU);
        state.bRi = state.bOO ^ state.bRi;
        state.bPi = state.bOu | state.bQR;
        state.bPi = state.bOz ^ state.bPi;
        state.bPi |= state.bOU;
        state.bPi = state.bOu ^ state.bPi;
        state.bPi |= state.bQn;
        state.bPi = state.bQp ^ state.bPi;
        state.bQp = state.bQR & state.bOM;
        state.bOz = state.bOM & (~ state.bQp);
        state.bOz |= state.bOu;
        state.bQl = state.bQp ^ state.bOu;
        state.bRc = state.bQl ^ state.bRc;
        state.bRc = state.bRc & (~ state.bQn);
        state.bPs = state.bQp ^ state.bPs;
        state.bPs = state.bPs & (~ state.bQn);
        state.bQp = state.bOM & (~ state.bQR);
        state.bPT = state.bQp & (~ state.bOU);
        state.bPT = state.bOO ^ state.bPT;
        state.bPT = state.bPT & (~ state.bQn);
        state.bPT = state.bRi ^ state.bPT;
        state.bPT = state.bOB & (~ state.bPT);
        state.bRi = state.bQp & (~ state.bOu);
        state.bQM = state.bRi ^ state.bQM;
        state.bQM = state.bOB & state.bQM;
        state.bQM = state.bRn ^ state.bQM;
        // bPf, bOZ, bOT and bQQ each take one finished value of this section by XOR, at separate
        // points.
        state.bPf = state.bQM ^ state.bPf;
        state.bOz = state.bQp ^ state.bOz;
        state.bOz = state.bOU & (~ state.bOz);
        state.bOz = state.bPB ^ state.bOz;
        state.bRc = state.bOz ^ state.bRc;
        state.bPT = state.bRc ^ state.bPT;
        state.bOZ = state.bPT ^ state.bOZ;
        state.bPT = state.bOZ & state.bPx;
        state.bRc = state.bOZ & (~ state.bPx);
        state.bOz = state.bOZ & (~ state.bPx);
        // (bOZ & ~bPx) ^ bPx reduces to bOZ | bPx. With bOZ = 1100 and bPx = 1010, you get 0100 ^
        // 1010 = 1110.
        state.bOz = state.bPx ^ state.bOz;
        state.bQc = state.bQp ^ state.bQc;
        state.bQc = state.bQc & (~ state.bOU);
        state.bQc = state.bQl ^ state.bQc;
        state.bPs = state.bQc ^ state.bPs;
        state.bPs = state.bOB & (~ state.bPs);
        state.bPs = state.bPi ^ state.bPs;
        state.bOT = state.bPs ^ state.bOT;
        state.bQp = state.bQp ^ state.bOu;
        state.bQp = state.bOU & (~ state.bQp);
        state.bQp = state.bOu ^ state.bQp;
        state.bQp = state.bQp | state.bQn;
        state.bQp = state.bRk ^ state.bQp;
        state.bQp = state.bOB & state.bQp;
        state.bQp = state.bOC ^ state.bQp;
        state.bQQ = state.bQp ^ state.bQQ;
        state.bOs = state.bQr & (~ state.bOs);
        state.bOs = state.bQN ^ state.bOs;
        state.bOs = state.bPw & (~ state.bOs);
        state.bOs = state.bPF ^ state.bOs;
        // bQL takes bOs by XOR. The block that follows combines bQL with bRj, bRq, bOF, bQz and
        // bPJ to produce bRw.
        state.bQL = state.bOs ^ state.bQL;
        state.bRw = state.bQL ^ state.bRw;
        state.bRw = state.bRw | state.bOF;
        state.bOs = state.bRj & state.bQL;
        state.bPF = state.bRq & state.bQL;
        state.bPw = state.bQL & (~ state.bPF);
        state.bQN = state.bRj & (~ state.bPw);
        state.bQN ^= state.bPw;
        state.bQN = state.bQN | state.bOF;
        state.bPw = state.bRj & (~ state.bPF);
        state.bPw ^= state.bPF;
        state.bPw = state.bPw & (~ state.bOF);
        state.bQr = state.bOF & (~ state.bPF);
        state.bQp = state.bRj & (~ state.bPF);
        state.bOC = state.bOF & state.bPF;
        state.bRk = state.bRj & (~ state.bPF);
        state.bPs = state.bRj & state.bPF;
        state.bPs = state.bQL ^ state.bPs;
        state.bQk = state.bPs ^ state.bQk;
        state.bQk = state.bQz & state.bQk;
        state.bPw = state.bPs ^ state.bPw;
        state.bPi = state.bQL & (~ state.bRq);
        state.bQc = state.bRj & state.bPi;
        state.bQc = state.bPi ^ state.bQc;
        state.bQr = state.bQc ^ state.bQr;
        state.bQr = state.bQz & (~ state.bQr);
        state.bQc = state.bQc & (~ state.bOF);
        state.bQl = state.bRj & state.bPi;
        state.bQl = state.bRq ^ state.bQl;
        state.bQK = state.bQl ^ state.bQK;
        state.bQK = state.bQz & (~ state.bQK);
        state.bQK = state.bQc ^ state.bQK;
        state.bQK = state.bPJ & (~ state.bQK);
        state.bOs = state.bPi ^ state.bOs;
        state.bRw = state.bOs ^ state.bRw;
        state.bRw = state.bQz & (~ state.bRw);
        state.bOs = state.bRj & state.bPi;
        state.bOs = state.bPF ^ state.bOs;
        state.bOC = state.bOs ^ state.bOC;
        state.bOC = state.bQz & (~ state.bOC);
        state.bOC = state.bPw ^ state.bOC;
        state.bPw = state.bOF & (~ state.bOs);
        state.bPw = state.bPs ^ state.bPw;
        state.bRw = state.bPw ^ state.bRw;
        state.bRw = state.bPJ & state.bRw;
        state.bPw = state.bQL & (~ state.bOF);
        state.bPs = state.bRq ^ state.bQL;
        state.bPF = state.bRj & (~ state.bPs);
        state.bQc = state.bPs ^ state.bRj;
        state.bQN = state.bQc ^ state.bQN;
        state.bQc = state.bRj & (~ state.bPs);
        state.bQc = state.bPi ^ state.bQc;
        state.bQc = state.bQc ^ state.bOF;
        state.bQp = state.bPs ^ state.bQp;
        state.bRp = state.bQp ^ state.bRp;
        state.bQk = state.bRp ^ state.bQk;
        state.bQk = state.bPJ & (~ state.bQk);
        state.bRp = state.bOF & (~ state.bQL);
        state.bRp = state.bOs ^ state.bRp;
        state.bRp = state.bQz & state.bRp;
        state.bOs = state.bQL | state.bRq;
        state.bRk = state.bOs ^ state.bRk;
        state.bPw = state.bRk ^ state.bPw;
        state.bRp = state.bPw ^ state.bRp;
        state.bRw = state.bRp ^ state.bRw;
        // bOK takes the completed bRw by XOR. From here bOK is paired with bPU, bOu, bQR, bRe, bRo
        // and bPK.
        state.bOK ^= state.bRw;
        state.bRw = state.bOK & (~ state.bPU);
        // bOK ^ (bOK & ~bPU) reduces to bOK & bPU. With bOK = 1100 and bPU = 1010, you get 1100 ^
        // 0100 = 1000.
        state.bRw = state.bOK ^ state.bRw;
        state.bRw = state.bPK | state.bRw;
        state.bRp = state.bOK ^ state.bOu;
        state.bPw = state.bQR & state.bRp;
        state.bPw = state.bOu ^ state.bPw;
        state.bRk = state.bRp ^ state.bQR;
        state.bQp = state.bRe | state.bRp;
        state.bPs = state.bQR & state.bRp;
        state.bPi = state.bQR & state.bOK;
        state.bQl = state.bOu | state.bOK;
        state.bQl = state.bQR & (~ state.bQl);
        state.bQl = state.bQl & (~ state.bRe);
        state.bPB = state.bOK & state.bOu;
        state.bQM = state.bQR & state.bPB;
        state.bQM = state.bPB ^ state.bQM;
        state.bQp = state.bQM ^ state.bQp;
        state.bQp = state.bPa & (~ state.bQp);
        state.bQp = state.bOS | state.bQp;
        state.bQM = state.bQM & (~ state.bRe);
        state.bRn = state.bRe | state.bPB;
        state.bRn = state.bRk ^ state.bRn;
        state.bPB = state.bPB & (~ state.bRe);
        state.bPB = state.bPw ^ state.bPB;
        state.bPB = state.bPa & (~ state.bPB);
        state.bRk = state.bOK & (~ state.bRo);
        state.bRi = state.bRk ^ state.bPU;
        state.bRi = state.bRi & (~ state.bPK);
        state.bOO = state.bPU | state.bRk;
        state.bOO = state.bRk ^ state.bOO;
        state.bRi = state.bOO ^ state.bRi;
        state.bOO = state.bRk & (~ state.bPU);
        state.bPP = state.bRo | state.bRk;
        state.bPy = state.bPP & (~ state.bPU);
        state.bOE = state.bPP ^ state.bPU;
        state.bQB = state.bPK | state.bOE;
        state.bQB = state.bPy ^ state.bQB;
        state.bQB = state.bQB & (~ state.bOS);
        state.bPP = state.bPP & (~ state.bPU);
        state.bQW = state.bOK & (~ state.bPU);
        state.bQd = state.bPU | state.bOK;
        state.bQf = state.bOK & (~ state.bPU);
        state.bPI = state.bOu & (~ state.bOK);
        state.bQl = state.bPI ^ state.bQl;
        state.bPB = state.bQl ^ state.bPB;
        state.bPB = state.bPB & (~ state.bOS);
        state.bQl = state.bQR & state.bPI;
        state.bQl = state.bQl & (~ state.bRe);
        state.bQC = state.bRe & state.bPI;
        state.bPI = state.bOu & (~ state.bPI);
        state.bPs = state.bPI ^ state.bPs;
        state.bOL = state.bQR & (~ state.bPI);
        state.bOL = state.bRp ^ state.bOL;
        state.bOL = state.bRe | state.bOL;
        state.bPi = state.bPI ^ state.bPi;
        state.bPI = state.bQR & (~ state.bOK);
        state.bQM = state.bPI ^ state.bQM;
        state.bQM = state.bPa & (~ state.bQM);
        state.bQM = state.bRn ^ state.bQM;
        state.bPB = state.bQM ^ state.bPB;
        // bPB is finished by XOR with bOF. The next lines derive bQM, bRn, bPI, bQS and bRA from
        // bPB and bQF.
        state.bPB = state.bPB ^ state.bOF;
        state.bQM = state.bPB & (~ state.bQF);
        state.bRn = state.bPB & state.bQF;
        // (bPB & bQF) ^ bQF reduces to bQF & ~bPB.
        state.bRn ^= state.bQF;
        state.bPI = state.bPB & state.bQF;
        state.bQS = state.bPB & (~ state.bQF);
        // (bPB & ~bQF) ^ bQF reduces to bPB | bQF.
        state.bQS = state.bQF ^ state.bQS;
        state.bRA = state.bPB & state.bQF;
        state.bPR = state.bOK ^ state.bRo;
        state.bQf = state.bPR ^ state.bQf;
        state.bRz = state.bQf & (~ state.bPK);
        state.bRz |= state.bOS;
        state.bPR = state.bPR ^ state.bPU;
        state.bPj = state.bPR ^ state.bPj;
        state.bPR = state.bRo & (~ state.bOK);
        state.bRx = state.bPU | state.bPR;
        state.bQb = state.bRx ^ state.bQb;
        state.bRx = state.bQb & (~ state.bOS);
        state.bRx = state.bQb ^ state.bRx;
        state.bRx = state.bRt & (~ state.bRx);
        state.bQW = state.bPR ^ state.bQW;
        state.bRw = state.bQW ^ state.bRw;
        state.bRw |= state.bOS;
        state.bRw = state.bPj ^ state.bRw;
        state.bRx = state.bRw ^ state.bRx;
        // bPb takes bRx by XOR. bPb is read as the mask source near the start of the next call.
        state.bPb = state.bRx ^ state.bPb;
        state.bQW = state.bPK & (~ state.bQW);
        state.bQW |= state.bOS;
        state.bPP = state.bPR ^ state.bPP;
        state.bRx = state.bPR ^ state.bPU;
        state.bRx = state.bPK & (~ state.bRx);
        state.bRx = state.bQf ^ state.bRx;
        state.bQW = state.bRx ^ state.bQW;
        state.bOO = state.bPR ^ state.bOO;
        state.bQg = state.bOO ^ state.bQg;
        state.bRz = state.bQg ^ state.bRz;
        state.bPR = state.bRo & (~ state.bPR);
        state.bOt = state.bPR ^ state.bOt;
        state.bOt = state.bPK & state.bOt;
        state.bOt = state.bPy ^ state.bOt;
        state.bQB = state.bOt ^ state.bQB;
        state.bQB = state.bQB & (~ state.bRt);
        state.bQB = state.bQW ^ state.bQB;
        // bRj takes bQB by XOR. The following lines pair the new bRj with bQF, bPB and bOT.
        state.bRj = state.bQB ^ state.bRj;
        state.bQB = state.bQF & (~ state.bRj);
        state.bPI = state.bQB ^ state.bPI;
        state.bQB = state.bRj ^ state.bQF;
        state.bOt = state.bPB & state.bQB;
        state.bOt = state.bRj ^ state.bOt;
        state.bPy = state.bPB & state.bQB;
        state.bPy = state.bQF ^ state.bPy;
        state.bQg = state.bPB & state.bQB;
        state.bOO = state.bOT & (~ state.bRj);
        state.bRx = state.bRj & state.bQF;
        state.bQf = state.bPB & (~ state.bRx);
        state.bRw = state.bQF & (~ state.bRx);
        state.bRw = state.bPB & (~ state.bRw);
        state.bPj = state.bOT & state.bRj;
        state.bQb = state.bRj | state.bQF;
        state.bPu = state.bPB & state.bQb;
        state.bPu = state.bQB ^ state.bPu;
        state.bRA = state.bQb ^ state.bRA;
        state.bOx = state.bPB & (~ state.bQb);
        state.bRB = state.bPB & state.bQb;
        state.bRB = state.bQF ^ state.bRB;
        state.bRC = state.bQb ^ state.bPB;
        state.bQf = state.bQb ^ state.bQf;
        state.bRD = state.bQb & (~ state.bQF);
        state.bRD = state.bPB & (~ state.bRD);
        state.bRE = state.bPB & (~ state.bQb);
        state.bRE = state.bRj ^ state.bRE;
        state.bRF = state.bRj & (~ state.bQF);
        state.bQg = state.bRF ^ state.bQg;
        state.bRG = state.bPB & state.bRF;
        state.bRw = state.bRF ^ state.bRw;
        state.bRF = state.bPB & state.bRF;
        state.bRF = state.bQb ^ state.bRF;
        state.bQd = state.bPR ^ state.bQd;
        state.bPR = state.bQd & (~ state.bPK);
        state.bPR = state.bPP ^ state.bPR;
        state.bPR = state.bOS | state.bPR;
        state.bQd = state.bQd & (~ state.bPK);
        state.bQd = state.bPU ^ state.bQd;
        state.bQd = state.bOS | state.bQd;
        state.bQd = state.bRi ^ state.bQd;
        state.bQd = state.bRt & state.bQd;
        state.bQd = state.bRz ^ state.bQd;
        // bPS takes bQd by XOR, and bQd is immediately rebuilt as bOK & ~bOu.
        state.bPS = state.bQd ^ state.bPS;
        state.bQd = state.bOK & (~ state.bOu);
        state.bRz = state.bQR & state.bQd;
        state.bRz = state.bQd ^ state.bRz;
        state.bRi = state.bPa & (~ state.bRz);
        state.bPP = state.bRe | state.bQd;
        state.bPP = state.bPi ^ state.bPP;
        state.bPP = state.bPa & state.bPP;
        state.bPP = state.bRz ^ state.bPP;
        state.bPP |= state.bOS;
        state.bRz = state.bQR & (~ state.bQd);
        state.bPi = state.bOu | state.bQd;
        state.bRH = state.bPi ^ state.bQR;
        state.bQl = state.bRH ^ state.bQl;
        state.bQl = state.bPa & state.bQl;
        state.bRz = state.bPi ^ state.bRz;
        state.bRz = state.bRz & (~ state.bRe);
        state.bRz = state.bPs ^ state.bRz;
        state.bPL = state.bPi ^ state.bPL;
        state.bPi = state.bQR & (~ state.bQd);
        state.bPi = state.bQd ^ state.bPi;
        state.bPi = state.bPi & state.bRe;
        state.bPi = state.bRp ^ state.bPi;
        state.bRi = state.bPi ^ state.bRi;
        state.bPP = state.bRi ^ state.bPP;
        // bjx takes bPP by XOR before bPP is rebuilt on the next lines.
        state.bjx = state.bPP ^ state.bjx;
        state.bPP = state.bOK & (~ state.bPU);
        state.bPP = state.bRk ^ state.bPP;
        state.bPP = state.bPK | state.bPP;
        // The bPP left here is the value read in the bOA section of the next call, where it is
        // mixed into bRk and bPy before being reassigned.
        state.bPP = state.bOE ^ state.bPP;
    }
}
