/*
 * Holds the outcome of a membership request: a membership type, a request status and a payment
 * result. Equality, hashing and the text form each use all three fields.
 */
package ktor.membership;

import com.welviro.ktor.oauth.MembershipType;
import kotlin.jvm.internal.Intrinsics;

public final class MembershipResponse {
  private final MembershipType memberTypeId;
  private final RequestStatus status;
  private final PaymentResult detailInfo;

  public MembershipResponse(
      MembershipType memberTypeId, RequestStatus status, PaymentResult detailInfo) {
    // A null argument fails here before any field is set, so the fields of a built instance are
    // never null.
    Intrinsics.checkParameterIsNotNull(memberTypeId, "memberTypeId");
    Intrinsics.checkParameterIsNotNull(status, "status");
    Intrinsics.checkParameterIsNotNull(detailInfo, "detailInfo");
    this.memberTypeId = memberTypeId;
    this.status = status;
    this.detailInfo = detailInfo;
  }

  public final MembershipType getMemberTypeId() {
    return this.memberTypeId;
  }

  public final RequestStatus getStatus() {
    return this.status;
  }

  @Override
  public boolean equals(Object o) {
    // The same instance is equal at once; otherwise only another MembershipResponse whose three
    // fields are each equal matches.
    if (this != o) {
      if (o instanceof MembershipResponse) {
        MembershipResponse other = (MembershipResponse) o;
        if (Intrinsics.areEqual(memberTypeId, other.memberTypeId)
            && Intrinsics.areEqual(status, other.status)
            && Intrinsics.areEqual(detailInfo, other.detailInfo)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    MembershipType memberTypeId = this.memberTypeId;
    // Folds with multiplier 31 as (h(type)*31 + h(status))*31 + h(detail); the null branches do
    // not run for built instances.
    int hash = (memberTypeId != null ? memberTypeId.hashCode() : 0) * 31;
    RequestStatus status = this.status;
    int hashWithStatus = (hash + (status != null ? status.hashCode() : 0)) * 31;
    PaymentResult detailInfo = this.detailInfo;
    return hashWithStatus + (detailInfo != null ? detailInfo.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "MembershipResponse(memberTypeId="
        + memberTypeId
        + ", status="
        + status
        + ", detailInfo="
        + detailInfo
        + ")";
  }
}
