/*
 * The shared state of the bitsliced rounds: one word per field, each bit of a word one lane;
 * every round reads and writes its own family of fields in place.
 */
package unnamed;

/**
 * The class has no methods and no constructor. Every field is a package-private long, so the round
 * classes named in the group notes read and write them directly on a shared instance, and each
 * field starts at zero. Nothing here guards access from several threads.
 */
final class CipherState {
    // BitsliceRound
    long lane0, lane1, lane2, lane3, lane4, lane5, lane6, lane7, lane8, lane9, lane10, lane11,
        lane12, lane13, lane14, lane15, lane16, lane17, lane18, lane19, lane20, lane21, lane22,
        lane23, lane24, lane25, lane26, lane27, lane28, lane29, lane30, lane31, lane32, lane33,
        lane34, lane35, lane36, lane37, lane38, lane39, lane40, lane41, lane42, lane43, lane44,
        lane45, lane46, lane47, lane48, lane49, lane50, lane51, lane52, lane53, lane54, lane55,
        lane56, lane57, lane58, lane59, lane60, lane61, lane62, lane63, lane64, lane65, lane66,
        lane67, lane68, lane69, lane70, lane71, lane72, lane73, lane74, lane75, lane76, lane77,
        lane78, lane79, lane80, lane81, lane82, lane83, lane84, lane85, lane86, lane87, lane88,
        lane89, lane90, lane91, lane92, lane93, lane94, lane95, lane96, lane97, lane98, lane99,
        lane100, lane101, lane102, lane103, lane104, lane105, lane106, lane107, lane108, lane109,
        lane110, lane111, lane112, lane113, lane114, lane115, lane116, lane117, lane118, lane119,
        lane120, lane121, lane122, lane123, lane124, lane125, lane126, lane127, lane128, lane129,
        lane130, lane131, lane132, lane133, lane134, lane135, lane136, lane137, lane138, lane139,
        lane140, lane141, lane142, lane143, lane144, lane145, lane146, lane147, lane148, lane149,
        lane150, lane151, lane152, lane153, lane154, lane155, lane156, lane157, lane158, lane159,
        lane160, lane161, lane162, lane163, lane164, lane165, lane166, lane167, lane168, lane169,
        lane170;

    // BitslicedPermutation
    long word1, word2, word3, word4, word5, word6, word7, word8, word9, word10, word11, word12,
        word13, word14, word15, word16, word17, word18, word19, word20, word21, word22, word23,
        word24, word25, word26, word27, word28, word29, word30, word31, word32, word33, word34,
        word35, word36, word37, word38, word39, word40, word41, word42, word43, word44, word45,
        word46, word47, word48, word49, word50, word51, word52, word53, word54, word55, word56,
        word57, word58, word59, word60, word61, word62, word63, word64, word65, word66, word67,
        word68, word69, word70, word71, word72, word73, word74, word75, word76, word77, word78,
        word79, word80, word81, word82, word83, word84, word85, word86, word87, word88, word89,
        word90, word91, word92, word93, word94, word95, word96, word97, word98, word99, word100,
        word101, word102, word103, word104, word105, word106, word107, word108, word109, word110,
        word111, word112, word113, word114, word115, word116, word117, word118, word119, word120,
        word121, word122, word123, word124, word125, word126, word127, word128, word129, word130,
        word131, word132, word133, word134, word135, word136, word137, word138, word139, word140,
        word141, word142, word143, word144, word145, word146, word147, word148, word149, word150,
        word151, word152, word153, word154, word155, word156, word157, word158, word159, word160;

    // BitslicedRound
    long r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15, r16, r17, r18, r19, r20,
        r21, r22, r23, r24, r25, r26, r27, r28, r29, r30, r31, r32, r33, r34, r35, r36, r37, r38,
        r39, r40, r41, r42, r43, r44, r45, r46, r47, r48, r49, r50, r51, r52, r53, r54, r55, r56,
        r57, r58, r59, r60, r61, r62, r63, r64, r65, r66, r67, r68, r69, r70, r71, r72, r73, r74,
        r75, r76, r77, r78, r79, r80, r81, r82, r83, r84, r85, r86, r87, r88, r89, r90, r91, r92,
        r93, r94, r95, r96, r97, r98, r99, r100, r101, r102, r103, r104, r105, r106, r107, r108,
        r109, r110, r111, r112, r113, r114, r115, r116, r117, r118, r119, r120, r121, r122, r123,
        r124, r125, r126, r127, r128, r129, r130, r131, r132, r133, r134, r135, r136, r137, r138,
        r139, r140, r141, r142, r143, r144, r145, r146, r147, r148, r152, r153, r154, r155, r156,
        r157, r158, r159, r160, r161, r162, r163;

    // CipherRound
    long s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17, s18, s19,
        s20, s21, s22, s23, s24, s25, s26, s27, s28, s29, s30, s31, s32, s33, s34, s35, s36, s37,
        s38, s39, s40, s41, s42, s43, s44, s45, s46, s47, s48, s49, s50, s51, s52, s53, s54, s55,
        s56, s57, s58, s59, s60, s61, s62, s63, s64, s65, s66, s67, s68, s69, s70, s71, s72, s73,
        s74, s75, s76, s77, s78, s79, s80, s81, s82, s83, s84, s85, s86, s87, s88, s89, s90, s91,
        s92, s93, s94, s95, s96, s97, s98, s99, s100, s101, s102, s103, s104, s105, s106, s107,
        s108, s109, s110, s111, s112, s113, s114, s115, s116, s117, s118, s119, s120, s121, s122,
        s123, s124, s125, s126, s127, s128, s129, s130, s131, s132, s133, s134, s135, s136, s137,
        s138, s139, s140, s141, s142, s143, s144, s145, s146, s147, s148, s149, s150, s151, s152,
        s153;

    // PermutationRound
    long bOA, bOB, bOC, bOD, bOE, bOF, bOG, bOH, bOI, bOJ, bOK, bOL, bOM, bON, bOO, bOP, bOQ, bOR,
        bOS, bOT, bOU, bOV, bOW, bOX, bOZ, bOs, bOt, bOu, bOv, bOw, bOx, bOy, bOz, bPA, bPB, bPC,
        bPD, bPE, bPF, bPG, bPH, bPI, bPJ, bPK, bPL, bPM, bPN, bPO, bPP, bPQ, bPR, bPS, bPT, bPU,
        bPV, bPW, bPX, bPY, bPZ, bPa, bPb, bPd, bPf, bPg, bPh, bPi, bPj, bPk, bPm, bPn, bPo, bPp,
        bPq, bPr, bPs, bPt, bPu, bPv, bPw, bPx, bPy, bPz, bQA, bQB, bQC, bQD, bQE, bQF, bQG, bQH,
        bQI, bQJ, bQK, bQL, bQM, bQN, bQO, bQP, bQQ, bQR, bQS, bQT, bQU, bQV, bQW, bQX, bQY, bQZ,
        bQa, bQb, bQc, bQd, bQe, bQf, bQg, bQh, bQi, bQj, bQk, bQl, bQm, bQn, bQo, bQp, bQq, bQr,
        bQs, bQt, bQu, bQv, bQw, bQx, bQy, bQz, bRA, bRB, bRC, bRD, bRE, bRF, bRG, bRH, bRa, bRb,
        bRc, bRd, bRe, bRf, bRg, bRh, bRi, bRj, bRk, bRl, bRm, bRn, bRo, bRp, bRq, bRr, bRs, bRt,
        bRu, bRv, bRw, bRx, bRy, bRz, bjA, bjl, bjv, bjw, bjx, bjz, zznr;

    // RoundMixer
    long t0, t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12, t13, t14, t15, t16, t17, t18, t19,
        t20, t21, t22, t23, t24, t25, t26, t27, t28, t29, t30, t31, t32, t33, t34, t35, t36, t37,
        t38, t39, t40, t41, t42, t43, t44, t45, t46, t47, t48, t49, t50, t51, t52, t53, t54, t55,
        t56, t57, t58, t59, t60, t61, t62, t63, t64, t65, t66, t67, t68, t69, t70, t71, t72, t73,
        t74, t75, t76, t77, t78, t79, t80, t81, t82, t83, t84, t85, t86, t87, t88, t89, t90, t91,
        t92, t93, t94, t95, t96, t97, t98, t99, t100, t101, t102, t103, t104, t105, t106, t107,
        t108, t109, t110, t111, t112, t113, t114, t115, t116, t117, t118, t119, t120, t121, t122,
        t123, t124, t125, t126, t127, t128, t129, t130, t131, t132, t133, t134, t135, t136, t137,
        t138, t139, t140, t141, t142, t143, t144, t145, t146, t147, t148, t149, t150, t151, t152,
        t153, t154, t155, t156;
}
