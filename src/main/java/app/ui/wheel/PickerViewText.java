package app.ui.wheel;

/**
 * 滚轮显示的自定义对象需要实现此接口
 */

public interface PickerViewText {
    /**
     * 得到需要显示的文本
     */
    public String getPickerViewText();
}
