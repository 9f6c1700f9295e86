/*
 * Parses one dtRetu XML record into plain public fields with the Simple XML framework: each float
 * field takes the number in the child element named exactly like it, and REMARK takes text. Most
 * amount fields also carry a runtime @Mark tag naming a Type. Code can therefore split amounts
 * into categories by reflecting over the fields and reading each tag. Some fields carry no tag, so
 * such code has to allow for a null tag. The class is Serializable, so a parsed record can be
 * written with Java serialization, amounts and REMARK together.
 */
package com.evdalix.android.hr.javabean.ws;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple skip any child element that has no matching field instead of failing
 * the parse. Numbers with no field here are therefore dropped quietly. The root element of the
 * input must be named dtRetu for this class to match.
 */
@Root(name = "dtRetu", strict = false)
public class PayDetailEntity implements Serializable {

    /**
     * RUNTIME retention is what lets reflection, for example Field.getAnnotation(Mark.class), see
     * the tag on a loaded class. With the default CLASS retention, that call would return null for
     * every field. The FIELD target keeps the tag off classes and methods.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Mark {

        Type value() default Type.Earning;

    }

    /**
     * Declaration order fixes ordinal(): Earning is 0, Withhold 1, Deduction 2. Inserting or
     * reordering constants changes those values and the order of any EnumMap or values() loop
     * built on this enum.
     */
    public enum Type {

        Earning, Withhold, Deduction

    }

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT001;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT002;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT003;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT004;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT005;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT006;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT007;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT008;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT009;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT010;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT011;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT012;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT013;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT014;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT015;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT016;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT017;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT018;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT019;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT020;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT021;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT022;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT023;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT024;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT025;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT026;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT027;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT028;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT029;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT030;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT031;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT032;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT033;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT034;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT035;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT036;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT037;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT038;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT039;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT040;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT041;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT042;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT043;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT044;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT045;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT046;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT047;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT048;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT049;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT050;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT051;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT052;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT053;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT054;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT055;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT056;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT057;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT058;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT059;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT060;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT061;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT062;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT063;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT064;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT065;

    /**
     * The numbering jumps from 065 to 067. Because the root is non-strict, an HNA_WA_AMT066
     * element in the input is ignored rather than raising an error.
     */
    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT067;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT068;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT069;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT070;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT071;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT072;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT073;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT074;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT075;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT076;

    /**
     * From here on, categories are mixed rather than grouped, so the category has to come from
     * each field's tag and not from its position or number range.
     */
    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT077;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT078;

    /**
     * Withhold begins here and covers 079 through 089 without a break.
     */
    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT079;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT080;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT081;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT082;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT083;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT084;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT085;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT086;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT087;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT088;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT089;

    /**
     * From 090 to 099 the tags alternate, with Deduction on even numbers and Earning on odd ones.
     * A tag for a field added in this span cannot be inferred from its neighbours.
     */
    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT090;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT091;

    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT092;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT093;

    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT094;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT095;

    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT096;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT097;

    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT098;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT099;

    /**
     * No field exists for 100. After the gap the alternation continues with 101 Deduction, 102
     * Earning and 103 Deduction, so parity no longer predicts the tag.
     */
    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT101;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT102;

    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT103;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT104;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT105;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT106;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT107;

    /**
     * 108 is the only Deduction inside the Withhold span from 104 to 114.
     */
    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT108;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT109;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT110;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT111;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT112;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT113;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT114;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT115;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT116;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT117;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT118;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT119;

    @Element(required = false)
    public float HNA_WA_AMT120;

    @Element(required = false)
    public float HNA_WA_AMT121;

    @Element(required = false)
    public float HNA_WA_AMT122;

    @Element(required = false)
    public float HNA_WA_AMT123;

    @Element(required = false)
    public float HNA_WA_AMT124;

    @Element(required = false)
    public float HNA_WA_AMT125;

    @Element(required = false)
    public float HNA_WA_AMT126;

    /**
     * Numbering resumes at 129 after 126, and elements numbered 127 and 128 have no field.
     */
    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT129;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT130;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT131;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT132;

    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT133;

    /**
     * Deduction tags sit at 133 and 136, with no fields for 134 and 135 between them.
     */
    @Mark(Type.Deduction)
    @Element(required = false)
    public float HNA_WA_AMT136;

    /**
     * 137 through 140 are untagged like 120 to 126: they are parsed and hold amounts, but
     * reflection gives them a null tag.
     */
    @Element(required = false)
    public float HNA_WA_AMT137;

    @Element(required = false)
    public float HNA_WA_AMT138;

    @Element(required = false)
    public float HNA_WA_AMT139;

    @Element(required = false)
    public float HNA_WA_AMT140;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT141;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT142;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT143;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT144;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT145;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT146;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT147;

    /**
     * 148 and 149 are the only Withhold tags after 131. Every other tagged field from 141 to 163
     * is Earning.
     */
    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT148;

    @Mark(Type.Withhold)
    @Element(required = false)
    public float HNA_WA_AMT149;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT150;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT151;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT152;

    /**
     * No fields exist for 153 to 155 or for 157, so elements with those numbers are skipped when
     * parsing.
     */
    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT156;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT158;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT159;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT160;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT161;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT162;

    @Mark(Type.Earning)
    @Element(required = false)
    public float HNA_WA_AMT163;

    @Element(required = false)
    public String REMARK;

}
