// Stand-in for the customised limc Android-Charts' JDZB entry under its other package name; the same entry as entity.zb.JdzbEntity.
package cn.limc.androidcharts.entity;

public class JdzbEntity extends cn.limc.androidcharts.entity.zb.JdzbEntity {
}
