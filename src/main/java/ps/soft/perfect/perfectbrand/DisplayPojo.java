package ps.soft.perfect.perfectbrand;

/**
 * One blocked contact of the block list shown by Display. Two entries are equal when their phone
 * numbers are equal, whatever their names, so List.contains finds a number already in the list.
 */
class DisplayPojo {
    public String name;
    public String phone;

    DisplayPojo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DisplayPojo)) {
            return false;
        }
        DisplayPojo other = (DisplayPojo) o;
        return phone == null ? other.phone == null : phone.equals(other.phone);
    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }
}
