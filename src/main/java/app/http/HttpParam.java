package app.http;

public class HttpParam {
    /**
     * value may be null only through the String constructor or setValue. get writes such a value
     * as "null", while postForm and uploadFile skip it.
     */
    public String name;
    public String value;

    public HttpParam() {
    }

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public HttpParam(String name, Object value) {
        this.name = name;
        // A null value becomes "", so the parameter is still sent.
        this.value = value == null ? "" : value.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "KtParam{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
