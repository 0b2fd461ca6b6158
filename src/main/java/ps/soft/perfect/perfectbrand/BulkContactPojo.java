package ps.soft.perfect.perfectbrand;

/**
 * A contact shown by BulkSmsAdapter in list mode (no checkboxes): a name and a phone number.
 */
class BulkContactPojo {
    private String name;
    private String number;

    BulkContactPojo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    String getName() {
        return name;
    }

    String getNumber() {
        return number;
    }
}
