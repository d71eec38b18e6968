package calsaNia.common;

import calsaNia.APIConfig;

/**
 * 장애 극복 시스템을 위한 매니저 클래스
 */
public class FailOverManager {
	/** 도메인 전환 상태 : 보라매 */
	public static final byte DNS_STATUS_BORAMAE	= 0x00;
	/** 도메인 전환 상태 : 대덕 */
	public static final byte DNS_STATUS_DAEDUK	= 0x01;
	
	/**
	 * One shared instance, replaced whenever getInstance is called with a different CP id, which
	 * also resets the fail count and DNS status.
	 */
	private static FailOverManager m_theInstance = null;
	
	private String m_cpId = null;
	private boolean m_isFailOverCp = false;
	
	private int m_failOverStandard = 5; // default
	
	private int m_failCount = 0;
	private boolean m_switchOver = false;
	private byte m_curDnsStatus = DNS_STATUS_BORAMAE;
	
	public static FailOverManager getInstance(String CpId) {
		if(m_theInstance == null) {
			m_theInstance = new FailOverManager(CpId);
		} else {
			// CP ids are compared case-sensitively, as the "F" test is, so "fabc" and "FABC" get
			// instances of their own.
			if(!m_theInstance.m_cpId.equals(CpId)) {
				m_theInstance = new FailOverManager(CpId);
			}
		}
		
		return m_theInstance;
	}
	
	private FailOverManager(String CpId) {
		// Only ids beginning with an upper-case "F" get failover; for all others the setters are
		// ignored and the host getters always return the main hosts.
		if(CpId.startsWith("F")) {
			m_cpId = CpId;
			m_isFailOverCp = true;
		} else {
			m_cpId = CpId;
			m_isFailOverCp = false;
		}
	}
	
	public void setFailOverStandard(int std) {
		if(m_isFailOverCp) {
			// The threshold is clamped to 5..20, so 3 becomes 5 and 30 becomes 20.
			if(std < 5) {
				m_failOverStandard = 5;
			} else if(std > 20) {
				m_failOverStandard = 20;
			} else {
				m_failOverStandard = std;
			}
		}
	}
	
	public int getFailOverStandard() {
		if(m_isFailOverCp) {
			return m_failOverStandard;
		}
		// -1 tells callers that this CP has no failover.
		return -1;
	}
	
	public int getFailCount() {
		return m_failCount;
	}
	
	public void incFailCount() {
		if(m_isFailOverCp) {
			m_failCount++;
			
			// A switch is requested only while on the main (BORAMAE) side. On the other side the
			// count is simply reset, so repeated failures there never switch back.
			if(m_failCount >= m_failOverStandard) {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					this.setSwitchOver(true);
					resetFailCount();
				} else {
					resetFailCount();
				}
			}
		} else {
			resetFailCount();
		}
	}

	public void resetFailCount() {
		m_failCount = 0;
	}
	
	/**
	 * All three host getters share the status and switch-over flag, so a pending switch is used by
	 * whichever getter is called first, and that call clears the flag. A switch that is requested
	 * while on the sub host moves back to the main host.
	 */
	public String getImsHostName() {
		if(m_isFailOverCp) {
			if (m_switchOver) {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					this.setSwitchOver(false);
					m_curDnsStatus = DNS_STATUS_DAEDUK;
					return "host-a2.example";
				} else {
					this.setSwitchOver(false);
					m_curDnsStatus = DNS_STATUS_BORAMAE;
					return "host-a1.example";
				}
			} else {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					return "host-a1.example";
				} else {
					return "host-a2.example";
				}
			}
		} else {
			return "host-a1.example";
		}
	}
	
	public String getTrxHostName() {
		if(m_isFailOverCp) {
			if (m_switchOver) {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					this.setSwitchOver(false);
					m_curDnsStatus = DNS_STATUS_DAEDUK;
					return "host-b2.example";
				} else {
					this.setSwitchOver(false);
					m_curDnsStatus = DNS_STATUS_BORAMAE;
					return "host-b1.example";
				}
			} else {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					return "host-b1.example";
				} else {
					return "host-b2.example";
				}
			}
		} else {
			return "host-b1.example";
		}
	}
	
	public String getSmtHostName() {
		if(m_isFailOverCp) {
			if (m_switchOver) {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					this.setSwitchOver(false);
					m_curDnsStatus = DNS_STATUS_DAEDUK;
					return APIConfig.HOST_SUB_SMT;
				} else {
					this.setSwitchOver(false);
					m_curDnsStatus = DNS_STATUS_BORAMAE;
					return APIConfig.HOST_MAIN_SMT;
				}
			} else {
				if(m_curDnsStatus == DNS_STATUS_BORAMAE) {
					return APIConfig.HOST_MAIN_SMT;
				} else {
					return APIConfig.HOST_SUB_SMT;
				}
			}
		} else {
			return APIConfig.HOST_MAIN_SMT;
		}
	}
	
	public void setSwitchOver(boolean flag) {
		if(m_isFailOverCp) {
			m_switchOver = flag;
		}
	}
}
