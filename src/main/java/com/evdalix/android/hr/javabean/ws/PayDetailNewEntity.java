/*
 * Maps one dtRetu XML element of a payslip onto float fields, one per pay item code, through
 * Simple XML field binding. Every item element is optional, so an item the reply omits leaves its
 * field at 0.0f, and strict=false makes unknown elements be skipped instead of failing the parse.
 * The nested Mark annotation tags fields with a Type category that is kept at runtime, so
 * reflection can split items into earnings, pre-tax withholdings, after-tax withholdings and
 * deductions. The two net-pay fields and the remark carry no Mark and sit outside those
 * categories.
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
 * 工资字段实体
 *
 */
@Root(name = "dtRetu",strict=false)
public class PayDetailNewEntity implements Serializable{

	/**
	 * 工资项类型标记
	 */
	@Target(value = { ElementType.FIELD })
	@Retention(value = RetentionPolicy.RUNTIME)
	public @interface Mark{
		// The category is read back by reflection. A bare @Mark with no value would count as
		// Earning, though every use in this class names its Type explicitly.
		public Type value() default Type.Earning;
	}
	/**
	 * The constants are in declaration order, and ordinal() follows it (Earning 0 through
	 * Deduction 3), so inserting or reordering constants shifts those numbers for any code that
	 * relies on them.
	 */
	public enum Type{
		/**
		 * 收入
		 */
		Earning,
		/**
		 * 税前扣
		 */
		PreTaxWithhold,
		/**
		 * 税后扣
		 */
		AfterTaxWithhold,
		/**
		 * 扣除
		 */
		Deduction,
	}

	/**
	 * Each field name is the XML tag name and must match exactly, including case, so renaming a
	 * field stops its value from being read. The fields are public, so Simple sets them directly
	 * without setters.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT001;                //* 上月结余
	/**
	 * For example, <HNA_WA_AMT002>4200.5</HNA_WA_AMT002> sets HNA_WA_AMT002 to 4200.5f, while a
	 * reply lacking that tag leaves it at 0.0f.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT002;                //* 基本月薪
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT003;                //* 工龄工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT004;                //* 考核工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT005;                //* 岗位工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT006;                //* 保留工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT007;                //* 干扰室外加点工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT008;                //* 手工排产加点工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT009;                //* 高温工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT010;                //* 夜间补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT011;                //* 悬浮补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT012;                //* 夜点费
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT013;                //* 事项加点工资
	/**
	 * AMT014 to AMT017 split weekend extra-hours pay by time band into separate elements, so a
	 * weekend total needs all four added.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT014;                //* 双休日加点工资(8:00~12:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT015;                //* 双休日加点工资(12:00~18:00）+脑力劳动
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT016;                //* 双休日加点工资(18:00~次日8:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT017;                //* 双休日加点工资（维修,维护,辅助）（12小时）
	/**
	 * AMT018 to AMT021 mirror the weekend bands above for statutory holidays, and each is read
	 * independently.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT018;                //* 法定节假日加点工资（精确到小时）(8:00~12:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT019;                //* 法定节假日加点工资（精确到小时）(12:00~18:00）+脑力劳动
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT020;                //* 法定节假日加点工资(18:00~次日8:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT021;                //* 法定节假日加点工资（维修,维护,辅助）（12小时）
	/**
	 * AMT022 to AMT024 split the same allowance by shift length into three elements, and any of
	 * them the reply does not send stays at 0.0f.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT022;                //* 公司内部及外部借调津贴（8小时）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT023;                //* 公司内部及外部借调津贴（10小时）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT024;                //* 公司内部及外部借调津贴（12小时）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT025;                //* 夏天享受空调工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT026;                //* 岗位扩展补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT027;                //* 老保留工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT028;                //* 领导岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT029;                //* 正部级领导岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT030;                //* 副部级领导岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT031;                //* 岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT032;                //* 应商岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT033;                //* 技能奖
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT034;                //* 流动性加点补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT035;                //* 内部调剂性加点补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT036;                //* 过渡期不倒班岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT037;                //* 维修包机补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT038;                //* 车辆保险管理补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT039;                //* 民航统一发给津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT040;                //* "7+"岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT041;                //* 综合维修线补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT042;                //* 辅助岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT043;                //* 电子中心岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT044;                //* 企业年金补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT045;                //* 住房补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT046;                //* 市内交通补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT047;                //* 带薪假
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT048;                //* 现场操作岗津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT049;                //* 倒班岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT050;                //* 空勤岗津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT051;                //* 特殊项目岗位津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT052;                //* 电话补助
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT053;                //* 特种津贴
	/**
	 * Tagged Earning like the monthly items, so grouping by Mark places the year-end amount with
	 * regular earnings.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT054;                //* 年终奖
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT055;                //* 班组长补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT056;                //* 班组长津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT057;                //* 电子中心特殊岗津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT058;                //* 生产大协调岗津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT059;                //* 附加工龄工资
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT060;                //* 总装部舱段岗补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT061;                //* 资深首席硕士津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT062;                //* 资深首席博士津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT063;                //* 高技能补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT064;                //* 高级技师津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT065;                //* 实习补贴
	/**
	 * Codes jump from 065 to 067. Because element names must match tags exactly, a reply element
	 * named HNA_WA_AMT066 has no field here and is ignored under strict=false.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT067;                //* 劳务费
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT068;                //*  6+岗津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT069;                //* 危险工种岗位津
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT070;                //* 特种设备操作津贴
	/**
	 * AMT071 to AMT076 repeat the weekend and holiday time bands of AMT014 to AMT016 and AMT018 to
	 * AMT020 under a separate pay heading. Both sets are Earning and are read as distinct
	 * elements.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT071;                //* 双休日加班费(8:00~12:00）+脑力劳动
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT072;                //* 双休日加班费(12:00~18:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT073;                //* 双休日加班费(18:00~次日8:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT074;                //* 法定节假日加班费（精确到小时）(8:00~12:00）+脑力劳动
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT075;                //* 法定节假日加班费（精确到小时）(12:00~18:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT076;                //* 法定节假日加班费（精确到小时）(18:00~次日8:00）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT077;                //* 监事津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT078;                //* 延长工时工资
	/**
	 * PreTaxWithhold marks amounts taken before tax, while AfterTaxWithhold and Deduction mark
	 * later reductions. The categories interleave by code, so grouping has to go by Mark, not by
	 * numeric range.
	 */
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT079;                //* 养老保险（个人）
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT080;                //* 失业保险（个人）
	/**
	 * AMT081 is a Deduction sitting between the pre-tax items AMT080 and AMT082, which shows that
	 * code order does not give the category.
	 */
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT081;                //* 大病扣款
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT082;                //* 基本保险（个人）
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT083;                //* 大额互助统筹
	/**
	 * AMT084 to AMT089 form a contiguous AfterTaxWithhold block.
	 */
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT084;                //* 公积金（公积金）
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT085;                //* 大病统筹（补充）
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT086;                //* 补充保险（补充）
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT087;                //* 补充养老（补充）
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT088;                //* 补充住房资金（补充）
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT089;                //* 企年补充费用（补充）
	/**
	 * AMT090 to AMT103 are all Deduction, and the codes here step unevenly (090, 092, 094, 096,
	 * 101, 103).
	 */
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT090;                //* 个人租房冲减额
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT092;                //* 基金冲减额
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT094;                //* 生活费冲减额
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT096;                //* 扣款
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT101;                //* 住房基金
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT103;                //* 住房冲减额(工资差额)
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT107;                //* 大病保险（补充）
	/**
	 * Tagged Deduction, not PreTaxWithhold, so this item falls outside the pre-tax group.
	 */
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT108;                //* 大病保险（个人）
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT109;                //* 补充保险（个人）
	/**
	 * AMT107 and AMT110 share a description and are both AfterTaxWithhold, but they are separate
	 * elements holding separate values. The same holds in PreTaxWithhold for AMT080 and AMT111 and
	 * for AMT079 and AMT114.
	 */
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT110;                //* 大病保险（补充）
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT111;                //* 失业保险（个人）
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT112;                //* 失业保险（补充）
	@Mark(Type.Deduction)
	@Element(required = false)public float HNA_WA_AMT113;                //* 大额劳保统筹
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT114;                //* 养老保险（个人）
	/**
	 * Earning items resume at AMT115 after the withholding block.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT115;                //* 女工补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT116;                //* 低保补助
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT117;                //* 党报党刊补助
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT119;                //* 其它补助
	/**
	 * AMT129 to AMT131 extend the AfterTaxWithhold group.
	 */
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT129;                //*  住房保险费
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT130;                //* 住房储蓄存款
	@Mark(Type.AfterTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT131;                //* 单位自筹
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT132;                //* 探亲假路费
	/**
	 * This net amount has no Mark, so Field.getAnnotation(Mark.class) returns null for it and it
	 * belongs to no Type.
	 */
	@Element(required = false)public float HNA_WA_AMT139;                //* *月实发
	/**
	 * Also unmarked, and like AMT139 it defaults to 0.0f when its element is absent.
	 */
	@Element(required = false)public float HNA_WA_AMT140;                //* *上月实发
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT141;                //* 节煤补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT142;                //* 高温季节防暑降温费
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT143;                //* 农零转蔬菜补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT144;                //* 边缘补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT145;                //* 取暖补贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT146;                //* 包机津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT147;                //* 年度定调待遇（期末收到）
	/**
	 * AMT148 is a PreTaxWithhold placed among Earning codes, which again shows that the category
	 * comes from Mark alone.
	 */
	@Mark(Type.PreTaxWithhold)
	@Element(required = false)public float HNA_WA_AMT148;                //*  企业年金
	/**
	 * AMT151 and AMT152 are distinct from the older AMT040 and AMT028 items of the same kind, and
	 * both the old and the new elements are read if the reply sends them.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT151;                //* "7+"岗位津贴(新)
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT152;                //* 领导岗位津贴(新)
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT156;                //* 岗位津贴差额
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT158;                //* 新港驾驶安全责任津贴（每人每航段1个合）
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT159;                //* 包机禁酒值勤津贴
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT160;                //* 包机禁酒行政津贴
	/**
	 * AMT161 to AMT163 close the Earning list. Adding a pay code means adding a float field named
	 * exactly as its tag, plus a Mark, or reflection treats it as uncategorised.
	 */
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT161;                //* 集团党组决定离岗人员公务招待补助
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT162;                //* 离岗一次性生活补助
	@Mark(Type.Earning)
	@Element(required = false)public float HNA_WA_AMT163;                //* 离岗经济补偿
	/**
	 * The only text field. Having no Mark, it stays out of the categories, and a missing element
	 * leaves it null rather than an empty string.
	 */
	@Element(required = false)public String REMARK;                //* 备注
}
