// Stand-in for the Branch SDK's error (see Branch.java): the message of a failed link request.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
